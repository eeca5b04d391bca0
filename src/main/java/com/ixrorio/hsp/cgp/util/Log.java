/*
 * Formats log lines and hands them to com.ixrorio.nomad.util.Log at the matching level. Each level
 * method builds a tag from the calling class's simple name and line number, read from the current
 * thread's stack trace. It also prefixes the message with a shared prefix that init replaces.
 */
package com.ixrorio.hsp.cgp.util;

import java.util.StringTokenizer;

public class Log {

	/**
	 * Shared by every caller and overwritten globally by init. It must stay non-null because
	 * makeMessage passes it to the StringBuilder constructor.
	 */
	private static String prefix = "Ixrorio";

	/**
	 * Log 컴포넌트를 초기화 한다.
	 * @param prefix Log 출력시에 기본으로 붙는 Prefix
	 */
	public static void init(String prefix) {
		Log.prefix = prefix; 
	}

	public static int v(String msg) {
		return com.ixrorio.nomad.util.Log.v(makeTag(),	makeMessage(msg));
	}

	public static int v(String msg, Throwable e) {
		return com.ixrorio.nomad.util.Log.v(makeTag(),	makeMessage(msg));
	}

	public static int e(String msg) {
		return com.ixrorio.nomad.util.Log.e(makeTag(),	makeMessage(msg));
	}

	public static int e(String msg, Throwable e) {
		return com.ixrorio.nomad.util.Log.e(makeTag(),	makeMessage(msg), e);
	}

	public static int d(String msg) {
		return com.ixrorio.nomad.util.Log.d(makeTag(),	makeMessage(msg));
	}

	public static int d(String msg, Throwable e) {
		return com.ixrorio.nomad.util.Log.d(makeTag(),	makeMessage(msg), e);
	}

	public static int i(String msg) {
		return com.ixrorio.nomad.util.Log.i(makeTag(),	makeMessage(msg));
	}

	public static int i(String msg, Throwable e) {
		return com.ixrorio.nomad.util.Log.i(makeTag(),	makeMessage(msg), e);
	}

	public static int w(String msg) {
		return com.ixrorio.nomad.util.Log.w(makeTag(),	makeMessage(msg));
	}

	public static int w(String msg, Throwable e) {
		return com.ixrorio.nomad.util.Log.w(makeTag(),	makeMessage(msg), e);
	}

	private static String makeTag() {

		StringBuilder sb = new StringBuilder();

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
	 * Uses the same index 5 as makeTag but has no level method in between, so it names a frame one
	 * level further from its direct caller.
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
