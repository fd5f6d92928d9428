/*
 * Right-shifts each char of a string by intervalBits; with a shift of 1, 'd' (100) becomes '2'
 * (50).
 */
package cn.jj.analytics.utils;

public class CharShifter {

	public static String shiftChars(String src, int intervalBits) {

		char[] charArray = src.toCharArray();

		for (int i = 0; i < charArray.length; ++i) {
			charArray[i] >>= intervalBits;
		}

		return new String(charArray);

	}

}
