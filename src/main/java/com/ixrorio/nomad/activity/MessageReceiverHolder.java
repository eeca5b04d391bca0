/*
 * Holds three process-wide message flags as static fields, shared by every caller without needing
 * an instance. release resets all three to false.
 */
package com.ixrorio.nomad.activity;

public class MessageReceiverHolder {
	private static boolean newMessage;
	private static boolean reqNewMessage;
	private static boolean refreshMessage;
	

	public static boolean isRefreshMessage() {
		return refreshMessage;
	}

	public static void setRefreshMessage(boolean refreshMessage) {
		MessageReceiverHolder.refreshMessage = refreshMessage;
	}

	public static boolean isNewMessage() {
		return newMessage;
	}
	
	public static void setNewMessage(boolean newMessage) {
		MessageReceiverHolder.newMessage = newMessage;
	}
	public static boolean isReqNewMessage() {
		return reqNewMessage;
	}
	public static void setReqNewMessage(boolean reqNewMessage) {
		MessageReceiverHolder.reqNewMessage = reqNewMessage;
	}
	
	public static void release() {
		newMessage = false;
		reqNewMessage = false;
		refreshMessage = false;
	}
}
