/*
 * Shows a reset error as an alert on the activity behind the callback's click listener; only
 * messages with what 1 are handled, and their obj must be a String.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.os.Handler;
import android.os.Message;

import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.StringUtil;

final class ResetDeviceErrorHandler extends Handler {
	private ResetDeviceCallback callback;
	
	ResetDeviceErrorHandler(ResetDeviceCallback callback) {
		super();
		this.callback = callback;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String errMsg = (String)msg.obj;
			AlertUtil.openAlert(callback.clickListener.activity, StringUtil.getFormatString(callback.clickListener.activity, errMsg));
			break;
		default:
			break;
		}
	}
}
