package com.telteza.util;

/**
 * Told about an object's changes: the input box calls it with code 1, its text and its caret
 * position on every edit.
 */
public interface ObjectListener {
	void notifyed(int code, String value, int position);
}
