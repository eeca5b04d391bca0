/*
 * Keeps a notice timestamp per game number as a 14-digit yyyyMMddHHmmss string in the private
 * "com.ixrorio.android.hspls" preferences, under the key HSP_NOTICE_ plus the number (game 7 uses
 * HSP_NOTICE_7). saveNoticeTimestamp stores the current time. loadNoticeTimestamp returns the
 * stored value, or the current time if nothing was saved or the preferences object is null. Both
 * use the device's default time zone and locale. The fixed-width digits make string order match
 * time order.
 */
package com.ixrorio.hsp.util.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrorio.nomad.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PreferenceUtil {
	private static final String TAG = "PreferenceUtil";
	private static final String NOTICE = "HSP_NOTICE_";

	public static String loadNoticeTimestamp(Context context, int gameNo) {
		String timestamp = null;
		SimpleDateFormat formatter = null;
		Date currentTime = null;
		String time = null;
		
		formatter = new SimpleDateFormat ("yyyyMMddHHmmss");
		currentTime = new java.util.Date();
		time = formatter.format(currentTime);

		timestamp = time;
		SharedPreferences sharedPreferences = context.getSharedPreferences("com.ixrorio.android.hspls", Context.MODE_PRIVATE);

		if (sharedPreferences == null) {
			Log.i(TAG, "SharedPreferences(" + gameNo + ") is null");
		} else {
			timestamp = sharedPreferences.getString(NOTICE + String.valueOf(gameNo), time);
		}

		Log.i(TAG, "timestamp :" + timestamp);

		return timestamp;
	}

	public static void saveNoticeTimestamp(Context context, int gameNo) {
		String timestamp = null;
		SimpleDateFormat formatter = null;
		Date currentTime = null;
		String time = null;
		
		formatter = new SimpleDateFormat ("yyyyMMddHHmmss");
		currentTime = new java.util.Date();
		time = formatter.format(currentTime);

		timestamp = time;
		SharedPreferences sharedPreferences = context.getSharedPreferences("com.ixrorio.android.hspls", Context.MODE_PRIVATE);
		
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				editor.putString(NOTICE + String.valueOf(gameNo), timestamp);
				// commit writes synchronously before returning, so a load made right afterwards
				// sees the new value.
				editor.commit();
			}
		}
	}
}
