package com.nhncorp.mobilesec.litmus;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the cheat list: a package, the MD5 of its APK and the process names it runs as.
 */
class AppEntry {
	String packageName;
	String md5;
	List<String> processNames = new ArrayList<String>();

	AppEntry(CheckGameCheatClass owner) {
	}
}
