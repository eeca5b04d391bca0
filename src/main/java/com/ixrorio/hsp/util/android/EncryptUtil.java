package com.ixrorio.hsp.util.android;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.ixrorio.nomad.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 단말 UDID 관련 유틸리티
 */
public class EncryptUtil extends com.ixrorio.hsp.util.EncryptUtil {
	private static final int RETRY_INIT_MILLI_SEC = 100;
	private static final String TAG_HSP = "MHG_UDID > ";
	private static final String TAG = "DeviceInfoUtil";
	private static final String DEVICE_INFO_FILE = "device_info.mhg";
	/**
	 * Six hex pairs joined by any single non-hex separator, so both ':' and '-' forms match. A
	 * stored value is reused only if it matches.
	 */
	private static final String MAC_ADDRESS_REG_EXPRESSION = "[0-9a-fA-F]{2}(?:[^0-9a-fA-F][0-9a-fA-F]{2}){5}";

	public static String getUdid(Context context) {
		String macAddress = getMacAddress(context);
		
		// Without a MAC no id is produced. A missing device id alone does not stop it.
		if(macAddress == null || "".equals(macAddress)) {
			return null;
		}
		
		TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

		String deviceID = telManager.getDeviceId();
		// deviceID 가 null 이면 macAddress 를 그대로 사용한다.
		if (deviceID == null) {
			deviceID = "";
		}
		
		String encodedUdid = getUdid(macAddress + deviceID);
		
		return encodedUdid;
	}

	/**
	 * 단말 mac address 값, 파일에서 불러오거나, 생성한다.
	 */
	public static String getMacAddress(Context context) {
		String mac = null;
		boolean isSwitchedWifi = false;	// wifi mode를 변경했는지.

		if (existFile(context)) { 
			Log.d(TAG, TAG_HSP + "Device info file exists.");
			mac = getStringFromFile(context);
		}

		if (mac != null) {
			Log.d(TAG, TAG_HSP + "file String = " + mac);
			
			if(mac.matches(MAC_ADDRESS_REG_EXPRESSION)) {
				Log.d(TAG, TAG_HSP + "Return Correct Device info file.");
				
				return mac;
			} else {
				Log.d(TAG, TAG_HSP + "Device info file has wrong string.");
			}
		} else {
			Log.d(TAG, TAG_HSP + "Device info file error.");
		}

		Log.d(TAG, TAG_HSP + "Correct device info file not exists.");
		
		// 문제 발생시 WiFi 를 켜고 MAC Address를 얻어오도록 구현
		// 단, 최대 retry 5회.
		int i = 1;
		// i doubles through 1, 2, 4, 8, 16 and 32. That allows at most six reads, with waits of
		// 100 to 3,200 ms (6.3 s in total) before the loop ends.
		while (i <= 32) {
			try {
				mac = getMacAddrByWifiManager(context);
				
				if(mac == null || !mac.matches(MAC_ADDRESS_REG_EXPRESSION)) {
					// 맥 정보를 잘 가져 오지 못했다면.
					try {
						// Wi-Fi is switched on only at the first attempt, and only if it was off.
						// If it was already on and no MAC came back, retrying is skipped.
						if(i == 1 && !isWifiOn(context)) {
							isSwitchedWifi = true;
							setWifiMode(context, true);
						} else if(i == 1 && isWifiOn(context)) {
							// 애초부터 wifi가 켜져 있는데 mac을 못 받아오는 경우.
							Log.e(TAG, TAG_HSP + "Fail to get MAC Address cause of unknown error.");
							break;
						}
						
						Thread.sleep(i*RETRY_INIT_MILLI_SEC);	// 100ms ~ 3.2s
						i *= 2;
					} catch (InterruptedException e) {
						Log.e(TAG, TAG_HSP + "Fail to retry to get MAC Address.");
						break;
					} catch(Exception e2) {
						Log.e(TAG, TAG_HSP + "Fail to set enable wifi.");
						break;
					}
					
					continue;
				}
				
				// 여기까지 수행했다면 정상적으로 동작한 것으로 생각한다. 맥을 파일로 저장.
				saveMacAddressToFile(context, mac);		

			} catch(Exception e) {
				Log.e(TAG, TAG_HSP + "Fail to get MAC Address.");
			}
			
			// A valid MAC, or any exception from the read, ends the loop here; only the continue
			// above retries.
			break;
		}

		// Wi-Fi is turned back off only when this method turned it on.
		if(isSwitchedWifi) {
			try {
				setWifiMode(context, false); // 다시 원상 복귀.
			} catch(Exception e) {
				Log.e(TAG, TAG_HSP + "Fail to restore wifi mode.");
			}
		}

		// May be null or a string that failed the pattern, so callers must check.
		return mac;
	}
	
	/**
	 * Reads the MAC address from the Wi-Fi manager, not from the file, and rewrites the file with
	 * it when it is valid.
	 */
	public static String getMacAddressFromDevice(Context context) throws Exception {
		String mac = getMacAddrByWifiManager(context);
		if (mac != null && mac.matches(MAC_ADDRESS_REG_EXPRESSION)) {
			saveMacAddressToFile(context, mac);
		}
		return mac;
	}

	/**
	 * 파일에서 String 속성을 읽는다
	 * @param context
	 * @return
	 */
	private static String getStringFromFile(Context context) {
		FileInputStream fis = null;
		BufferedReader bufferReader = null;
		String textString = null;
		
		try {
			// An empty file makes readLine return null, which the caller treats like a missing
			// file.
			fis = context.openFileInput(DEVICE_INFO_FILE);
			bufferReader = new BufferedReader(new InputStreamReader(fis));
			// Mac Address는 하나만 존재.. 한줄만 읽으면 된다.
			textString = bufferReader.readLine(); 
		} catch (IOException e) {
			Log.e(TAG, TAG_HSP + "Fail to read file.");
			return null;
		} finally {
			try {
				if (fis != null) fis.close();
				if (bufferReader != null) bufferReader.close();
			} catch (IOException e) {
				Log.e(TAG, TAG_HSP + "Fail to close file stream.");
			}
		}

		Log.d(TAG, TAG_HSP + "Finished file reading.");
		return textString;
	}

	/**
	 * MAC Address를 파일로 저장
	 * @param context
	 * @param mac
	 */
	private static void saveMacAddressToFile(Context context, String mac) {
		if(writeToFile(context, mac)) {
			Log.d(TAG, TAG_HSP + "Success to save device info file");
		} else {
			Log.e(TAG, TAG_HSP + "Fail to save device info file");
		}
	}
	
	/**
	 * 파일로 String 속성 저장
	 * 
	 * @param context
	 * @param mac
	 * @return 파일 저장 성공 여부
	 */
	private static boolean writeToFile(Context context, String mac) {
		FileWriter writer = null;
		File saveFile = context.getFileStreamPath(DEVICE_INFO_FILE);

		try {
			// FileWriter without append replaces any earlier value.
			writer = new FileWriter(saveFile);
			// Mac Address는 하나만 존재함.. 한 줄에만 쓰면 된다.
			writer.append(mac);
			writer.flush();
			writer.close();
		} catch (IOException e) {
			Log.e(TAG, TAG_HSP + "Fail to write file.");
			return false;
		}
		
		return true;
	}

	/**
	 * MAC Address를 저장한 파일이 있는지 확인
	 * @param context
	 * @return
	 */
	private static boolean existFile(Context context) {
		File file = context.getFileStreamPath(DEVICE_INFO_FILE);
		boolean result = true;

		try {
			// Any exception from exists() is treated as no file.
			result = file.exists();
		} catch (Exception e) {
			Log.e(TAG, TAG_HSP + "Fail to check existFile.");
			return false;
		}

		return result;
	}
	
	/**
	 * WiFi mode를 변경하는 메소드.
	 * 
	 * @param context
	 * @param onOff
	 * @throws Exception
	 */
	private static void setWifiMode(Context context, boolean onOff) throws Exception {
		WifiManager wManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wManager.setWifiEnabled(onOff);
		Log.d(TAG, TAG_HSP + "Enable WifiMode : " + onOff);
	}
	
	/**
	 * Wifi가 켜져 있는지 여부를 리턴.
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	private static boolean isWifiOn(Context context) throws Exception {
		WifiManager wManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		boolean result = wManager.isWifiEnabled();
		return result;
	}
	
	/**
	 * MAC Address를 가져오는 메소드.
	 * (Wifi on 상태에서만 가능)
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	private static String getMacAddrByWifiManager(Context context) throws Exception {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String result;
		// Returns null when there is no connection info or no MAC; the caller retries on null.
		if(wifiInfo == null || wifiInfo.getMacAddress() == null) {
			result = null;
		} else {
			result = wifiInfo.getMacAddress();
		}
		
		Log.d(TAG, TAG_HSP + "MAC Address : " + result);
		return result;
	}

}
