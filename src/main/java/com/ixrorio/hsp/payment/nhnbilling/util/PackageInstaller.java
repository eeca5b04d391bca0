package com.ixrorio.hsp.payment.nhnbilling.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixrorio.hsp.payment.util.Log;

/**
 * APK links in the billing page: the file is handed to the system (download, then the package
 * installer) as an APK.
 */
public class PackageInstaller {

	public static String extractFileNameFromURL(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * Returns false when no application takes the APK.
	 */
	public static boolean installAPKFile(Activity activity, String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(url), "application/vnd.android.package-archive");
			activity.startActivity(intent);
			return true;
		} catch (Exception e) {
			Log.e("installAPKFile Fail.", e);
			return false;
		}
	}
}
