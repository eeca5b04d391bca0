/*
 * Holds process-wide flags that tell callers to reload my-info, friends and message data, and
 * resets them when the account changes. checkNewLogin compares the member number with the last one
 * seen. On a change it calls finishAll, which sets all three flags to true and clears the caches
 * held by ContactProvider, FriendsProvider and Me2DayProvider.
 */
package com.ixrorio.nomad.provider;

import com.ixrorio.nomad.activity.MessageReceiverHolder;

public class DataModifyChecker {
	private static long lastLoginMemberNo = 0;

	/**
	 * All flags start true, so the first read after process start fetches fresh data.
	 */
	private static boolean myInfoModify = true;
	private static boolean friendsModify = true;
	private static boolean messageModify = true;

	public static boolean isMyInfoModify() {
		return myInfoModify;
	}

	public static void setMyInfoModify(boolean myInfoModify) {
		DataModifyChecker.myInfoModify = myInfoModify;
	}

	public static boolean isFriendsModify() {
		return friendsModify;
	}

	public static void setFriendsModify(boolean friendsModify) {
		DataModifyChecker.friendsModify = friendsModify;
	}

	public static boolean isMessageModify() {
		return messageModify;
	}

	public static void setMessageModify(boolean messageModify) {
		DataModifyChecker.messageModify = messageModify;
	}


	public static void finishAll() {

		DataModifyChecker.myInfoModify  = true;
		DataModifyChecker.friendsModify = true;
		DataModifyChecker.messageModify = true;

		ContactProvider.release();
		FriendsProvider.releaseFriendsList();
		Me2DayProvider.release();

		MessageReceiverHolder.setReqNewMessage(false);

	}

	public static void checkNewLogin(long memberNo) {
		// lastLoginMemberNo starts at 0, so the first call with any nonzero member resets
		// everything. Repeating the same number does nothing.
		if (memberNo != lastLoginMemberNo) {
			finishAll();
			lastLoginMemberNo = memberNo;
		}
	}


}
