package com.telteza;

import android.content.DialogInterface;

/**
 * A dialog to show through BeyondActivity.showDialog: title and content, the ScreenConfig.showDlg
 * mode in type (11 is a single OK button), and the listener its buttons call.
 */
public class DialogInfo {
	public String title;
	public String content;
	public int type;
	public DialogInterface.OnClickListener listener;
}
