/*
 * Holds the Dialog given at construction and returns it from getDialog; its own onClick does
 * nothing.
 */
package com.kt.olleh.inapp.dialog;

import android.app.Dialog;
import android.view.View;

public class DialogOnClickListener implements View.OnClickListener
{
	private Dialog mDialog = null;
	
	public DialogOnClickListener(Dialog dialog) {
		mDialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Dialog 자신을 가리키는 포인터를 리턴합니다.
	 */
	public Dialog getDialog() {
		return mDialog;
	}
};
