package com.telteza.util;

/**
 * Splits a string at one delimiter character. next() gives the pieces in order, empty ones
 * included, and null once the string is used up: "a,,b" gives "a", "", "b", then null.
 */
public class SimpleTokenizer {
	private String str;
	private char delim;
	private int pos = 0;

	public SimpleTokenizer(String str, char delim) {
		this.str = str;
		this.delim = delim;
	}

	public String next() {
		if (pos > str.length())
			return null;
		int end = str.indexOf(delim, pos);
		if (end < 0)
			end = str.length();
		String token = str.substring(pos, end);
		pos = end + 1;
		return token;
	}
}
