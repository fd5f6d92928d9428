/*
 * Static string helpers covering case conversion, full-width and half-width conversion, and
 * pattern checks. They also handle null-tolerant trimming and parsing, byte and charset
 * conversion, and size and time formatting. Several helpers route empty-input handling through
 * isEmptyString, which treats null and "" alike.
 */
package cn.jj.sdkcomtools.utils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串相关帮助函数
 */
public class StringUtils {
    /**
     * convertToInt returns this on failure, which cannot be told apart from a successful parse of
     * "-1".
     */
    public static final int CONVERT_FAIL = -1;

    /**
     * 字符串统一大小
     */
    public static String toUpper(String str) {
        // Uses the device's default locale, so results can differ by locale, for example a dotted
        // or dotless i under a Turkish locale.
        return str.toUpperCase(Locale.getDefault());
    }

    /**
     * 字符串统一大小
     */
    public static String toLower(String str) {
        return str.toLowerCase(Locale.getDefault());
    }

    /**
     * 转全角字符串
     */
    public static String ToSBC(String input) {
        // A space becomes the full-width space 12288. Other printable chars below 127 shift by 65248,
        // so 'A' (65) becomes 65313. Control chars are kept.
        try {
            char[] c = input.toCharArray();
            for (int i = 0; i < c.length; i++) {
                if (c[i] == ' ') {
                    c[i] = (char) 12288;
                } else if (c[i] > 32 && c[i] < 127) {
                    c[i] = (char) (c[i] + 65248);
                }
            }
            return new String(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return input;
    }

    /**
     * 转半角字符串
     */
    public static String ToDBC(String input) {
        // Reverses ToSBC: 12288 becomes a space, and 65281 to 65374 shift down by 65248, so 65313
        // becomes 'A' (65).
        try {
            char[] c = input.toCharArray();
            for (int i = 0; i < c.length; i++) {
                if (c[i] == 12288) {
                    c[i] = (char) 32;
                    continue;
                }

                if (c[i] > 65280 && c[i] < 65375) {
                    c[i] = (char) (c[i] - 65248);
                }
            }
            return new String(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return input;
    }

    /**
     * For CNY, formats with the China currency format, turns '.' into a space and keeps the text
     * before the first space, so the decimals are dropped: 1234 gives the symbol followed by
     * "1,234". Any other type, including USD, returns "".
     */
    public static String formatCurrency(String type, int number) {
        String result = "";
        if (type.equals("CNY")) {
            Locale chinaLocal = Locale.CHINA;
            String str = "";
            NumberFormat format = NumberFormat.getCurrencyInstance(chinaLocal);
            str = format.format(number);
            str = str.replace(".", " ");
            String[] parts = str.split(" ");
            if ((parts != null) && (parts.length > 0)) {
                result = parts[0];
            }
        } else if (type.equals("USD")) {

        }
        return result;
    }

    /**
     * 判断是否包含空格
     */
    public static boolean isContainSpace(String str) {
        int nIndex = str.indexOf(" ");
        if (nIndex != -1) {
            return true;
        }
        return false;
    }

    /**
     * 字符串是否为数字
     */
    public static boolean isNumeric(String str) {
        // matches() needs the whole string to fit, so "" and "12a" are false.
        Pattern pattern = Pattern.compile("[0-9]+");
        return pattern.matcher(str).matches();
    }

    /**
     * 字符串是否为字母
     */
    public static boolean isAlpha(String str) {
        Pattern pattern = Pattern.compile("[a-zA-Z]+");
        return pattern.matcher(str).matches();
    }

    /**
     * 字符串是否为字母与数字的组合字符串
     */
    public static boolean isAlphanumeric(String str) {
        // True when the string holds at least one letter and at least one digit anywhere. Other
        // characters are allowed, so "a1!" matches, but '.' stops at line terminators.
        Pattern pattern = Pattern.compile("(?=.*[a-zA-Z])(?=.*[0-9]).*");
        return pattern.matcher(str).matches();
    }

    /**
     * 判断是否是手机号码
     */
    public static boolean isMobileNumber(String str) {
        // Exactly 11 digits with a leading 1.
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        return pattern.matcher(str).matches();
    }

    /**
     * 去掉两端空白符,如果为null则返回空字符串
     */
    public static String trimString(String str) {
        // A whitespace-only string still reaches trim and comes back as "".
        if (isEmptyString(str)) {
            return "";
        }
        return str.trim();
    }

    /**
     * 判断字符串是否为null或空字符串
     */
    public static boolean isEmptyString(String str) {
        return (null == str) || str.equals("");
    }

    /**
     * 将Long类型的时间转换为中文的月日，时分秒的时间格式
     */
    public static String convertIntToCHSTimeMDHMS(long nTime) {
        // nTime is in seconds. The "a" pattern adds the AM/PM marker, and "hh" is the 12-hour
        // clock.
        SimpleDateFormat d = new SimpleDateFormat("M月d日，ahh时mm分ss秒", Locale.CHINA);
        String sTime = d.format(new Date(nTime * 1000));
        return sTime;
    }

    /**
     * 将Long类型的时间转换为中文的月日时间格式
     */
    public static String convertIntToCHSTimeMD(long nTime) {
        SimpleDateFormat d = new SimpleDateFormat("M月d日", Locale.CHINA);
        String sTime = d.format(new Date(nTime * 1000));

        return sTime;
    }

    /**
     * 格式化文件大小
     */
    public static String formatSize(long size) {
        // 1536 falls in the KB branch and gives "1.50 KB". Sizes under 1024 print as whole bytes,
        // and the GB branch uses double.
        DecimalFormat formater = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            float kbsize = size / 1024.0f;
            return formater.format(kbsize) + " KB";
        } else if (size < 1024 * 1024 * 1024) {
            float mbsize = size / 1024.0f / 1024.0f;
            return formater.format(mbsize) + " MB";
        } else {
            double gbsize = 1.0 * size / 1024 / 1024 / 1024.0;
            return formater.format(gbsize) + " GB";
        }
    }

    /**
     * 转化字符串 防止出现异常
     */
    public static String convertString(String src, String charsetName) {
        if (isEmptyString(src)) {
            return "";
        }
        String sRet = "";
        try {
            // Encodes with charsetName, then decodes with the platform default charset. An unknown
            // charset name gives "".
            sRet = new String(src.getBytes(charsetName));
        } catch (Exception e) {
            sRet = "";
        }
        return sRet;
    }

    /**
     * 转化字符串 防止出现异常
     */
    public static String convertString(String src) {
        return src;
    }

    /**
     * 转换成整型 防止出现异常
     */
    public static int convertToInt(String src) {
        int retValue = CONVERT_FAIL;
        if (isEmptyString(src)) {
            return retValue;
        }

        try {
            // parseInt accepts a leading sign. Out-of-range values or non-digits give
            // CONVERT_FAIL.
            retValue = Integer.parseInt(src);
        } catch (Exception e) {
            retValue = CONVERT_FAIL;
        }
        return retValue;
    }

    /**
     * 去掉两端空白符以及两端指定的字符串,如果为null则返回空字符串
     */
    public static String trimString(String srcString, String trim) {
        if (isEmptyString(srcString)) {
            return "";
        }
        // Removes at most one copy of trim from each end after the whitespace trim, and whitespace
        // exposed afterwards stays. For example, ("  'ab'  ", "'") gives "ab".
        String ret = srcString.trim();
        if (!isEmptyString(trim)) {
            if (ret.startsWith(trim)) {
                ret = ret.substring(trim.length());
            }
            if (ret.endsWith(trim)) {
                ret = ret.substring(0, ret.length() - trim.length());
            }
        }
        return ret;
    }

    /**
     * 将utf8字节转换为string
     */
    public static String UTF8ToString(byte[] data) {
        String ret = null;
        // Null or empty input returns null.
        if ((data == null) || (data.length == 0)) {
            return ret;
        }
        try {
            ret = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 将utf8字节转换为string
     */
    public static String UTF8ToString(byte[] data, int length) {
        // Copies the first length bytes. A length larger than data.length throws, and a length of
        // 0 returns null.
        byte[] bytes = new byte[length];
        System.arraycopy(data, 0, bytes, 0, length);
        return UTF8ToString(bytes);
    }

    /**
     * string转utf8
     */
    public static byte[] stringToUTF8(String src) {
        // Empty input returns null, not an empty array.
        if (isEmptyString(src)) {
            return null;
        }
        byte[] ret = null;
        try {
            ret = src.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 格式化信息
     */
    public static String format(String format, Object... args) {
        // The default locale decides digit and decimal symbols in the output.
        return String.format(Locale.getDefault(), format, args);
    }
}
