/*
 * Reports every build as non-release, logging a beta notice per call.
 */
package com.ixrorio.hsp.npush;

import android.util.Log;

public class LibraryInfo {
	public static boolean isReleaseVersion() {
		Log.d("LibraryInfo", "current nPush Library is Beta");
		return false;
	}
}
