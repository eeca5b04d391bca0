/*
 * Declares the game-side entry points: lifecycle calls, relations, push registration, ranking,
 * achievement and reporting calls, packet sending, UI pages opened on an Activity, and getters for
 * session and device state. Most calls from initialize to sendPacket take an Object response
 * first, the same slot that MHGResponseHandler's callbacks receive. The three report methods take
 * none.
 */
package com.ixrorio.hsp.mhg;

import android.app.Activity;

import com.ixrorio.hsp.mhg.impl.HSPResHandler;

import java.util.List;
import java.util.Map;

public interface MobileIxrorio {
	/**
	 * Each constant carries its byte, 0x01 to 0x03, in a public field read directly from the
	 * shared enum constant.
	 */
	public enum RelationsType{
		RELATIONS_TYPE_FRIEND((byte)0x01),
		RELATIONS_TYPE_BLOCKING((byte)0x02),
		RELATIONS_TYPE_FOLLOWER((byte)0x03);
		
		public byte value;
		RelationsType(byte value) {
			this.value = value;
		}		
	}
	/**
	 * Same pattern with values 0x01 to 0x04; launchNomadUI takes one of these constants as its
	 * second argument.
	 */
	public enum HSP_GNB{
		MHG_MY_PROFILE((byte)0x01),
		MHG_FRIENDS((byte)0x02),
		MHG_MESSAGE((byte)0x03),
		MHG_GAMEPLUS((byte)0x04);

		public byte value;
		HSP_GNB(byte value) {
			this.value = value;
		}
	}

	public boolean initialize(Object response);
	public boolean tryAutoLogin(Object response);
	public boolean login(Object response);
	public boolean suspend(Object response);
	public boolean resume(Object response);
	public void terminate(Object response);
	public boolean addUserListToRelations(Object response, RelationsType relationType, List<Long> memberNoList);
	public boolean registerDeviceToken(Object response, String deviceToken);
	/**
	 * Push registration of this device (the push client's token) for the logged-in member; the
	 * handler, when given, gets the result on the activity's UI thread.
	 */
	public boolean registerPushClient(Activity activity, Object response, String deviceToken, HSPResHandler handler);
	/**
	 * Takes the same Activity, response and handler arguments as registerPushClient, but no device
	 * token.
	 */
	public boolean registerPushDevice(Activity activity, Object response, HSPResHandler handler);
	public boolean unregisterPushClient(Activity activity, Object response, HSPResHandler handler);
	public boolean unregisterPushDevice(Activity activity, Object response, HSPResHandler handler);
	/**
	 * rankingScheme is an int and score a double; MHGResponseHandler has the matching
	 * postRankingScoreRes.
	 */
	public boolean postRankingScore(Object response, int rankingScheme, double score);
	public boolean unlockAchievement(Object response, String achieveId);
	public boolean reportConnectedInfo();
	public boolean reportInflowStep(int inflowStep);
	public boolean reportGameMetaInfo(String metaCategory, Map<String, String> groupData);
	/**
	 * receiver is a long, like memberNo elsewhere in this interface, and gameData is raw bytes;
	 * MHGResponseHandler has the matching sendPacketRes.
	 */
	public boolean sendPacket(Object response, long receiver, int gameDataType, byte[] gameData);
	
	public boolean launchNomadUI(Activity activity);
	public boolean launchNomadUI(Activity activity, HSP_GNB gnb);
	public boolean launchFriendsPage(Activity activity);
	public boolean launchAddFriendsPage(Activity activity);
	public boolean launchUserInfoPage(Activity activity, long memberNo);
	public boolean launchMessagesPage(Activity activity);
	public boolean launchRankingsPage(Activity activity);
	public boolean launchAchievementsPage(Activity activity);
	public boolean launchGamePlusPage(Activity activity);
	public boolean launchNoticePage(Activity activity);
	public boolean launchMyInfoPage(Activity activity);
	public boolean launchFAQPage(Activity activity);
	public boolean launchCustomerCenterPage(Activity activity);
	public boolean launchWebView(Activity activity, String pageName, String header);

	
	/**
	 * These getters return their values directly, with no response object or handler.
	 */
	public boolean isCracked();
	public boolean isCheated();
	public String getTicket();
	public long getMemberNo();
	public int getMemberAge();
	public String getDeviceUniqueId(); 
	public UserState getUserState();
	public String getVersion();
}
