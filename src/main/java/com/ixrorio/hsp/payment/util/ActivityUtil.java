/*
 * Static helpers shared by the payment screens: alert and progress dialogs, manifest meta-data
 * lookup, a result check that throws, screen orientation, and phone number, carrier and network
 * queries. The dialog, meta-data and device helpers catch their own exceptions and report failure
 * as false or null, while checkSuccess turns a false result into a RuntimeException. The progress
 * helpers take and return the dialog reference, so callers store the returned value back into
 * their field.
 */
package com.ixrorio.hsp.payment.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

public class ActivityUtil {

	static Activity sActivity;
	
	/**
	 * Returns false when the activity is null or building or showing the dialog throws, true
	 * otherwise; when finish is true, the positive button also closes the activity after
	 * dismissing the dialog.
	 */
	public static boolean showAlertDialog(final Activity activity, String title
			, String message, String buttonName, final boolean finish) {
		boolean result = true;
		if (null == activity) {
			result = false;
		} else {
			try {
			new AlertDialog.Builder(activity)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(buttonName, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					if (finish) activity.finish();
				}
			})
			.show();
			} catch (Exception e) {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * 현재화면에 방향에 대한 기능 제공.
	 */
	public static int getScreenOrientation(Activity activity)
	{
	    WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    int rotation = display.getOrientation();
	    Log.d("화면 방향 : " + rotation);
	    
	    //upright portrait일 경우 0, right landscape일 경우 1, upside-down portrait일 경우 2, 그리고 left landscape일 경우 3
	    switch(rotation) {
	    case 0:
	    	rotation = 2;
	    	break;
	    case 1:
	    case 3:
	    	rotation = 1;
	    	break;
	    default:
	    	rotation = 0;
	    	break;
	    }
	    return rotation;
	}

	/**
	 * boolean 형태의 결과에 따른 성공여부를 결정하고 실패할 경우
	 * 에러 메시지를 남기며 예외처리를 던진다.
	 * 
	 * @param result
	 *            boolean 형태의 결과
	 * @param errMessage
	 *            에러메시지
	 */
	public static void checkSuccess(boolean result, String errMessage) {
		// A false result logs and throws a RuntimeException whose message is "Failure to " plus
		// errMessage, e.g. "Failure to connect"; a true result is only logged.
		if (!result) {
			Log.e("Failure to " + errMessage);
			throw new RuntimeException("Failure to " + errMessage);
		} else {
			Log.d("Success to " + errMessage);
		}
	}

	/**
	 * Get Meta data from AndroidManifest
	 */
	public static String getMetaData(Context mContext, String metaKey) { 
		// Returns null when the package is not found, the application has no meta-data bundle, or
		// the key is absent from it.
		String metaString = null; 
		try { 
			ApplicationInfo app = mContext.getPackageManager().getApplicationInfo( mContext.getPackageName(), PackageManager.GET_META_DATA);
			if ( app != null && app.metaData != null ) { 
				metaString = app.metaData.getString( metaKey );
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(e.getLocalizedMessage(), e);
		} 
		return metaString;
	}
	
	/**
	 * Show progress dialog
	 */
	public static ProgressDialog showProgressDialog(Activity activity, ProgressDialog progressDialog, String message) {
		// A dialog that is still showing is returned unchanged, so repeated calls do not stack
		// dialogs; a null or dismissed one is replaced by a new indeterminate dialog without a
		// title, and if creating it throws, the old reference is returned.
		if (progressDialog == null || !progressDialog.isShowing()) {
			try {
				progressDialog = ProgressDialog.show(activity, null, message, true);
			} catch (Exception e) {
				Log.e("ProgressDialog Showing Error ", e);
			}
		}
		return progressDialog;
	}
	
	/**
	 * Stop progress dialog
	 */
	public static ProgressDialog stopProgressDialog(ProgressDialog progressDialog) {
		// The reference is returned unchanged, not null; a later showProgressDialog call with it
		// sees isShowing false and creates a new dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
				Log.d("ProgressDialog Stopped");
			} catch (Exception e) {
				Log.e("ProgressDialog Stopping Error ", e);
			}
		}
		return progressDialog;
	}
	
	/**
	 * 스마트폰의 번호를 리턴한다.
	 * 
	 * @return 핸드폰번호
	 */
	public static String getPhoneNumber(Context context) {
		// Returns null if the telephony lookup throws.
		String phoneNum = null;
		try {
			TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			phoneNum = telManager.getLine1Number();
		} catch (Exception e) {
			Log.e("getPhoneNumber Error ", e);
		}
		return phoneNum;
	}
	
	/**
	 * 스마트폰의 통신사 정보를 리턴한다.
	 * 
	 * @return SKT="S", KTF="K", LGT="L" 로 구분됨
	 */
	public static String getPhoneOperator(Context context) {
		String operatorCode = null;
		try {
			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = telManager.getNetworkOperatorName();

			// Matching ignores case and follows this order, so a name containing both "sk" and
			// "kt" yields "S"; a name matching none leaves the result null.
			if (operator.toLowerCase().contains("sk")) {
				operatorCode = "S";
			} else if (operator.toLowerCase().contains("kt")) {
				operatorCode = "K";
			} else if (operator.toLowerCase().contains("lg")) {
				operatorCode = "L";
			}
		} catch (Exception e) {
			Log.e("getPhoneOperator Error ", e);
		}

		return operatorCode;
	}

	/**
	 * 스마트폰의 네트워크 상태를 얻는다.
	 * 
	 * @return 네트워크 상태 (D=Wifi, G=3G ...)
	 */
	public static String getNetworkType(Context context) {
		String networkCode = null;
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Mobile is checked before wifi, so when both are connected the result is "G"; with
			// neither connected, or on any exception, it is null.
			if (mobile.isConnected()) {
				networkCode = "G";
			} else if (wifi.isConnected()) {
				networkCode = "D";
			}
		} catch (Exception e) {
			Log.e("getNetworkType Error ", e);
		}
		return networkCode;
	}
}
