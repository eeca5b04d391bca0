/*
 * Reads device facts from Android system services: the telephony device ID, the line-1 phone
 * number, the SIM operator name, and whether the default display is rotated 90 or 270 degrees.
 */
package com.ixrorio.nomad.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Device 관련 정보 Utility
 *
 */
public class DeviceInfoUtil {

	
	public static String getDeviceId(Context context) {

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// A null from the telephony service becomes "", so callers never receive null.
		String udid = tm.getDeviceId();
		if (udid == null)
			udid = "";
		return udid;
	}

	public static String getPhoneNo(Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String phoneNo = telManager.getLine1Number();
		if (phoneNo == null) {
			phoneNo = "";
		} else if (phoneNo.startsWith("+82")) {
			phoneNo = phoneNo.replace("+82", "0");
		}
		return phoneNo;
	}

	/**
	 * LandScape Mode 인지 확인하는 API
	 *
	 * @param  context Context
	 * @return boolean LandScape면 true를 리턴
	 */
	public static boolean isLandScape(Context context) {
		WindowManager w = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		// The value is the rotation from the display's natural orientation, so the result reflects
		// rotation and not screen shape.
		int rotation = w.getDefaultDisplay().getOrientation();
		if (rotation == Surface.ROTATION_90
				|| rotation == Surface.ROTATION_270) {
			return true;
		}
		return false;
	}

	public static String getWanCarrierName(Context context){
	    TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    return telManager.getSimOperatorName();		
	}

}
