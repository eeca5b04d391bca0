/*
 * Shared values for banner colors, a five-second timeout in milliseconds, the version and app
 * name, the promotion web view action and two report type codes.
 */
package com.ixrorio.hsp.cgp.constant;

public class CGPConstants {
	
	public static final int BANNER_COLOR_ORANGE = 1; 
	public static final int BANNER_COLOR_GRAY = 2;
	public static final int TIMEOUT_MILLISEC = 5000; 
	public static final String CGP_VERSION = "1.1.0"; 
	public static final String APP_NAME = "CGP"; 
	public static final String PROMOTION_WEBVIEW_ACTION_NAME = "ixrorio.hsp.promotionweb";
	public static final int REPORT_BI_IMPRESSION = 1;
	public static final int REPORT_BI_REWARD_CONDITION_OK = 2;
}
