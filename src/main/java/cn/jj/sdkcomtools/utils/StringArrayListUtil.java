/*
 * Joins a list of strings into one string with a separator and splits it back into a list. Both
 * directions read the shared, mutable static curSpt, so changing it between a join and a split
 * breaks the round trip.
 */
package cn.jj.sdkcomtools.utils;

import java.util.ArrayList;

/**
 * 列表转字符串工具类
 */
public class StringArrayListUtil {
    public final static String SEPARATOR = "<&~#>";

    /**
     * String.split treats this value as a regular expression.
     */
    public static String curSpt = SEPARATOR;

    /**
     * 转换
     */
    public static ArrayList<String> stringToArray(String str) {
        ArrayList<String> list = new ArrayList<String>();
        if (strIsEmpty(str)) {
            return list;
        }

        // split drops trailing empty items, so "a<&~#>" yields ["a"], and an item that contains
        // the separator comes back as two items.
        String[] strArray = str.split(curSpt);
        for (String item : strArray) {
            list.add(item);
        }
        return list;
    }

    /**
     * 转换
     */
    public static String arrayToString(ArrayList<String> list) {
        // An empty list returns null, not "".
        String result = null;
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            if (i == 0) {
                result = list.get(i);
            } else {
                result = result + curSpt + list.get(i);
            }
        }
        return result;
    }

    public static String getSeparator() {
        return curSpt;
    }

    public static void setSeparator(String spt) {
        curSpt = spt;
    }

    public static boolean strIsEmpty(String str) {
        if (null == str) {
            return true;
        } else if (0 == str.length()) {
            return true;
        }

        return false;
    }
}
