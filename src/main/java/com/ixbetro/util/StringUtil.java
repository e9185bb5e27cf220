package com.ixbetro.util;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * @return true when s is made of digits only
	 */
	public static boolean isNumber(String s) {
		// Only ASCII digits count, so a sign, point or space gives false.
		return !isEmpty(s) && s.matches("[0-9]+");
	}
}
