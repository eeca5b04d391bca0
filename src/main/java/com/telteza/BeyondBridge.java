/*
 * Answers and sets named string properties for the app and wraps a few platform services. When the
 * carrier socket is open, getSystemProperty0 asks it first and returns its integer or string
 * reply. Otherwise it answers locally from Build, the media helper, telephony, the locale and an
 * appinfo.des resource. The socket is opened only as a side effect of reading "carrier", so that
 * read must come first for later reads, net_connect and net_disconnect to use it.
 * setSystemProperty0 stores keypad values that are read back here, and forwards sensor and
 * full-screen requests to the running activity.
 */
package com.telteza;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import com.telteza.util.SimpleTokenizer;

import java.io.InputStream;
import java.util.Locale;

import org.welrerio.msf.io.Message;
import org.welrerio.msf.io.Socket;
import org.welrerio.msf.io.URL;

public class BeyondBridge {

	/**
	 * Return values of getActiveNetType.
	 */
	public static int NET_TYPE_NONE = 0;
	public static int NET_TYPE_WIFI = 1;
	public static int NET_TYPE_MOBILE = 2;
	
	/**
	 * Written by setSystemProperty0 and returned as strings when no socket answers.
	 */
	private static int KEYPAD = 0;
	private static int HD_KEYPAD_HIDDEN = 0;
	
	/**
	 * Opened when "carrier" is read. Once it is non-null, it is tried first by every property read
	 * and used by net_connect and net_disconnect.
	 */
	static Socket carrier_socket = null;
	static int build_mode = -1;

	public static String getSystemProperty0(String var_name) {
		
		String ret_str = null;
		Message m = null;
		
		// ipc sync
		if (carrier_socket != null) {
			// The property name goes out as the message address, and the reply fills the same
			// Message. An int other than -1 wins; otherwise a non-null string is used; otherwise
			// the local answers below apply.
			m = new Message(var_name, null, 0, 0);

			try {
				carrier_socket.recv(m);

				int ret_i = m.getAddressInt();
				if (ret_i != -1) {
					ret_str = Integer.toString(ret_i);
					return ret_str;
				}

				ret_str = m.getAddress();
				if (ret_str != null) {
					
					// Phone numbers from the socket get the same reform as local ones.
					if (var_name.equals("PHONENUMBER")) {
						ret_str = reformPhoneNumber(ret_str);
					}
					
					return ret_str;
				}

			} catch (Exception e) {
				// Any socket failure returns an empty string rather than falling back to the local
				// answers.
				return "";
			}
		}

		if (var_name.equals("carrier")) {
			ret_str = "BEYOND";
			// If the lookup throws, "BEYOND" is kept; otherwise the socket's peer address becomes
			// the carrier value.
			try {
				carrier_socket = URL.find("carrier:");
				ret_str = carrier_socket.getPeerAddress();
			} catch (Exception e) {
			}
		} else if (var_name.equals("license")) {
			// Class.forName throws when the license checker class is absent, so its presence alone
			// decides between YES and NO.
			try {
				Class checkerClass = Class
						.forName("com.telteza.license.LicenseChecker");
				if (checkerClass != null) {
					ret_str = "YES";
				}
			} catch (Exception e) {
				ret_str = "NO";
			}
		} else if (var_name.equals("VOLUMELEVEL")) {
			int ret = MediaBridge.volume_get();
			ret_str = Integer.toString(ret);
		} else if (var_name.equals("SUPPORT_VIBRATION")) {
			ret_str = "yes";
		} else if (var_name.equals("VIBRATORLEVEL")) {
			ret_str = Integer.toString(1);
		} else if (var_name.equals("MEDIADEVICES")) {
			ret_str = MediaBridge.getAvailableDevices();
		} else if (var_name.equals("SUPPORT_SENSOR")) {
			ret_str = "yes";
		} else if (var_name.equals("PHONEMODEL")) {
			ret_str = Build.MODEL;
		} else if (var_name.equals("OSType")) {
			ret_str = "Android";
		} else if (var_name.equals("PHONENUMBER")) {
			TelephonyManager tm = (TelephonyManager) JletActivity.context
					.getSystemService(JletActivity.TELEPHONY_SERVICE);
			String _phoneNum = tm.getLine1Number();
			Log.i("TEST", "phone number = " + _phoneNum);
			ret_str = reformPhoneNumber(_phoneNum);
		}else if (var_name.equals("KEYPAD")) {
			ret_str = Integer.toString(KEYPAD);
		} else if (var_name.equals("HD_KEYPAD_HIDDEN")) {
			ret_str = Integer.toString(HD_KEYPAD_HIDDEN);
		} else if (var_name.equals("PRODUCT")) {
			ret_str = Build.PRODUCT;
		} else if (var_name.equals("main_class")) {
			ret_str = getMainClass();
		} else if (var_name.equals("app_id")) {
			ret_str = AppProperty.getString(var_name);
		} else if (var_name.equals("locale")) {
			Locale locale = new Locale("KOREAN");
			Locale locale1 = locale.getDefault();
			ret_str = locale1.toString();
		} else if (var_name.equals("OS_VERSION")) {
			Log.i("CODE",Build.VERSION.SDK_INT+"");
			ret_str = Build.VERSION.SDK_INT+"";
		}

		// Names that match no branch return null.
		return ret_str;
	}

	/**
	 * null gives "". Otherwise a leading '+' is dropped and a leading "82" becomes "0", so
	 * "+821012345678" gives "01012345678". An empty number stays empty.
	 */
	private static String reformPhoneNumber(String _phoneNum) {
		String retVal = _phoneNum;

		if (_phoneNum == null) {
			retVal = "";
		} else {
			if (_phoneNum.startsWith("+")) {
				retVal = _phoneNum.substring(1, _phoneNum.length());
			}

			if (retVal.startsWith("82")) {
				retVal = "0" + retVal.substring(2, retVal.length());
			}
		}

		return retVal;
	}
	
	/**
	 * Returns true for a recognised name and false otherwise. KEYPAD and HD_KEYPAD_HIDDEN values
	 * must parse as integers, or parseInt throws NumberFormatException.
	 */
	public static boolean setSystemProperty0(String var_name, String value) {
		if (var_name.equals("SENSOR_TRACKING")) {
			if (value.equals("start")) {
				JletActivity.instance.enableSensor(true, false);
			} else if (value.equals("stop")) {
				JletActivity.instance.enableSensor(false, false);
			}
		} else if (var_name.equals("KEYPAD")) {
			KEYPAD = Integer.parseInt(value);
		} else if (var_name.equals("HD_KEYPAD_HIDDEN")) {
			HD_KEYPAD_HIDDEN = Integer.parseInt(value);
		} else if( var_name.equals("FULLSCREEN_L") ){
			JletActivity.instance.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Without a socket it returns 1. With one, it sends "net_connect" and returns the reply's int,
	 * or 0 if the exchange throws. The class lock keeps connect and disconnect requests from
	 * interleaving.
	 */
	public synchronized static int net_connect() {
		int ret = 1;

		if (carrier_socket != null) {
			Message m = new Message("net_connect", null, 0, 0);
			ret = 0;
			try {
				carrier_socket.recv(m);
				ret = m.getAddressInt();
			} catch (Exception e) {
			}
		}

		return ret;
	}

	public synchronized static void net_disconnect() {
		if (carrier_socket != null) {
			Message m = new Message("net_disconnect", null, 0, 0);
			try {
				carrier_socket.recv(m);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns NET_TYPE_NONE with no active network, NET_TYPE_WIFI or NET_TYPE_MOBILE for those
	 * types, and -1 for any other active type.
	 */
	public static int getActiveNetType() {
		ConnectivityManager cm = (ConnectivityManager) JletActivity.context
				.getSystemService(JletActivity.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = cm.getActiveNetworkInfo();

		int ret = -1;
		if (activeInfo == null) {
			ret = NET_TYPE_NONE;
		} else {
			if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				ret = NET_TYPE_WIFI;
			} else if (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				ret = NET_TYPE_MOBILE;
			}
		}

		return ret;
	}

	public static void openURL(String sUrl) {

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
		JletActivity.context.startActivity(intent);
	}

	/**
	 * Reads the whole appinfo.des resource and splits it on newlines. It returns the text after
	 * "main_class:" on the first line that starts with it, so "main_class:Game" gives "Game". It
	 * returns null if the resource can't be read or no line matches.
	 */
	private static String getMainClass() {
		String str = null;

		// read property
		try {
			InputStream is = URL.find("resource:/appinfo.des").getInputStream();

			byte[] barr = new byte[is.available()];
			is.read(barr);

			str = new String(barr, 0, barr.length);

		} catch (Exception e) {
		}

		// parse
		if (str != null) {
			SimpleTokenizer st = new SimpleTokenizer(str, '\n');

			String config = "main_class:";
			String strTmp = null;

			while (true) {
				strTmp = st.next();

				if (strTmp == null) {
					break;
				}
				if (strTmp.startsWith(config)) {

					System.out.println(strTmp);

					String main_class = strTmp.substring(config.length());

					return main_class;
				}
			}
		}

		return null;
	}

	/**
	 * Purchasing is reported as unavailable, and buyItem returns 0.
	 */
	public static boolean checkAbleBuy(String token) { return false; }
	public static int buyItem(String token) { return 0; }

}
