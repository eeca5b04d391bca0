package com.ixrorio.nomad.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

/**
 * Keeps one JSON text in a private preferences file: the mash-up account data (Twitter, me2day)
 * in the default file, and the login client's slots (auto-login data, saved member) in one file
 * per server prefix and slot.
 */
public class PreferenceUtil {
	private static final String PREF_NAME = "com.ixrorio.nomad.preference";
	private static final String KEY_DATA = "data";

	/**
	 * @return the stored JSON text, or null when nothing is stored yet
	 * @throws IOException declared for the callers, which treat an unreadable store as no data
	 */
	public String getPreference(Context context) throws IOException {
		return read(context, PREF_NAME);
	}

	public void setPreference(Context context, String text) {
		write(context, PREF_NAME, text);
	}

	public String getPreference(Context context, int filePrefix, int index) {
		return read(context, PREF_NAME + "." + filePrefix + "_" + index);
	}

	public void setPreference(Context context, String text, int filePrefix, int index) {
		write(context, PREF_NAME + "." + filePrefix + "_" + index, text);
	}

	private static String read(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(KEY_DATA, null);
	}

	private static void write(Context context, String name, String text) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_DATA, text);
		editor.commit();
	}
}
