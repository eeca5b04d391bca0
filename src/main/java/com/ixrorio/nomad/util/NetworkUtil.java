package com.ixrorio.nomad.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 네트워크 상태 Utility
 */
public class NetworkUtil {

	/**
	 * True when the active network (mobile or Wi-Fi) is connected.
	 */
	public static boolean isConnectNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
