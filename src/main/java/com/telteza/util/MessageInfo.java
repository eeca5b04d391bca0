package com.telteza.util;

import android.graphics.Rect;

/**
 * What a BeyondActivity.MESSAGE message carries: command picks the kind (0 is the web view),
 * subCommand the action, rc the place and stringValue the text (the web view's URL).
 */
public class MessageInfo {
	public int command;
	public int subCommand;
	public Rect rc;
	public String stringValue;
}
