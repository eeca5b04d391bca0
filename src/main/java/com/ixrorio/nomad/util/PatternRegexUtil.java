package com.ixrorio.nomad.util;

/**
 * 휴대폰 번호 형식 검사 Utility
 */
public class PatternRegexUtil {
	/**
	 * A three-digit prefix, then three or four digits, then four digits, optionally split by '-'
	 * (e.g. 01012345678 or 011-123-4567).
	 */
	private static final String MOBILE_NUMBER_REGEX = "\\d{3}-?\\d{3,4}-?\\d{4}";
	private static final String MOBILE_PREFIX_REGEX = "01[016789]";

	public static boolean mobileRegularExpressionValidate(String number) {
		return number != null && number.matches(MOBILE_NUMBER_REGEX);
	}

	/**
	 * True for the mobile prefixes 010, 011, 016, 017, 018 and 019.
	 */
	public static boolean mobileNumberMatching(String prefix) {
		return prefix != null && prefix.matches(MOBILE_PREFIX_REGEX);
	}
}
