/*
 * Forwards each call to the nomad Log class. The tag is the calling class's simple name and line
 * number, and the message starts with a shared prefix. The prefix is a static field, so init
 * changes it for all later calls.
 */
package com.ixrorio.hsp.payment.util;

import java.util.StringTokenizer;

public class Log {
	private static String prefix = "Ixrorio";

	public static void init(String prefix) {
		Log.prefix = prefix;
	}

	public static int v(String msg) {
		return com.ixrorio.nomad.util.Log.v(makeTag(), makeMessage(msg));
	}

	public static int v(String msg, Throwable e) {
		return com.ixrorio.nomad.util.Log.v(makeTag(), makeMessage(msg));
	}

	public static int e(String msg) {
		return com.ixrorio.nomad.util.Log.e(makeTag(), makeMessage(msg));
	}

	public static int e(String msg, Throwable e) {
		return com.ixrorio.nomad.util.Log.e(makeTag(), makeMessage(msg), e);
	}

	public static int d(String msg) {
		return com.ixrorio.nomad.util.Log.d(makeTag(), makeMessage(msg));
	}

	public static int d(String msg, Throwable e) {
		return com.ixrorio.nomad.util.Log.d(makeTag(), makeMessage(msg), e);
	}

	public static int i(String msg) {
		return com.ixrorio.nomad.util.Log.i(makeTag(), makeMessage(msg));
	}

	public static int i(String msg, Throwable e) {
		return com.ixrorio.nomad.util.Log.i(makeTag(), makeMessage(msg), e);
	}

	public static int w(String msg) {
		return com.ixrorio.nomad.util.Log.w(makeTag(), makeMessage(msg));
	}

	public static int w(String msg, Throwable e) {
		return com.ixrorio.nomad.util.Log.w(makeTag(), makeMessage(msg), e);
	}

	private static String makeTag() {
		StringBuilder sb = new StringBuilder();

		// The fixed depth 5 fits the chain from the stack walk through getClassName, makeTag and
		// one public level method. Adding a wrapper layer in that chain makes it read the wrong
		// frame.
		StringTokenizer st = new StringTokenizer(getClassName(5), ".");

		String className = "";
		while (st.hasMoreTokens()) {
			className = st.nextToken();
		}

		sb.append(className).append("(").append(getLineNumber(5)).append(")");

		return sb.toString();
	}

	private static String makeMessage(String msg) {
		StringBuilder sb = new StringBuilder(prefix);

		sb.append(" : ").append(msg);

		return sb.toString();
	}

	/**
	 * This chain has one frame fewer than makeTag's but uses the same depth 5. It therefore
	 * reports one frame further out: the caller of the method that called getSourceInfo. The
	 * result has the form fullClassName.method(line).
	 */
	public static String getSourceInfo() {
		StringBuilder sb = new StringBuilder();

		sb.append(getClassName(5));
		sb.append(".").append(getMethodName(5));
		sb.append("(").append(getLineNumber(5)).append(")");
		String result = sb.toString();
		sb.setLength(0);
		return result;
	}

	private static int getLineNumber(int num) {
		return Thread.currentThread().getStackTrace()[num].getLineNumber();
	}

	private static String getClassName(int num) {
		return Thread.currentThread().getStackTrace()[num].getClassName();
	}

	private static String getMethodName(int num) {
		return Thread.currentThread().getStackTrace()[num].getMethodName();
	}
}
