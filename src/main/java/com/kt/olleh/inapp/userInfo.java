/*
 * Package-private holder of one static string shared across the package.
 */
package com.kt.olleh.inapp;

class userInfo {

	static String UserInfo;
}
