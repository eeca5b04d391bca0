/*
 * Holds build identifiers, device facts read from android.os.Build when the class is first loaded,
 * status codes and the default launching-server address. The private constructor means it cannot
 * be instantiated.
 */
package com.ixrorio.hsp.mhg;

import android.os.Build;

public class Constants {

	public static final String BUILD_NUMBER = "151";
	public static final String BUILD_DESCRIPTION = "response bug fix";
	public static final String BUILD_DATE = "2011.10.25";

	public static final String OS_TYPE = "2";
	public static final String OS_SDK_VERSION = Build.VERSION.RELEASE;
	public static final String DEVICE_MODEL = Build.MODEL;
	public static final String SERVICE_COMPANY = Build.BRAND;

	public static final String LITMUS_RELEASE_VERSION = "v1.4";
	public static final String PLATFORM_SDK_RELEASE_VERSION = "1.2.14.15336";
	public static final String PLATFORM_SDK_VERSION = "1.2";

	/**
	 * Failures are negative and STATUS_OK is 0, so any result below zero means failure.
	 */
	public static final int STATUS_FAIL_TO_CONNECT = -1;
	public static final int STATUS_INVALID_DATA = -2;
	public static final int STATUS_FAILED_GET_UDID = -3;
	public static final int STATUS_FAILED_CHECK_LOGIN = -4;
	public static final int STATUS_UNSERVICEABLE_LAUNCHING_STATE = -5;

	public static final int STATUS_OK = 0;

	public static final String DEFAULT_LAUNCHING_SERVER_URL = "http://203.0.113.10:10080/hsp/lnc/";

	private Constants() {
	}

}
