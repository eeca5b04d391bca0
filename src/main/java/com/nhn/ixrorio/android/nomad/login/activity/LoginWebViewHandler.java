/*
 * Handler that, whatever message arrives, calls setAnotherIdLoginVisible(true) on the
 * LoginWebViewActivity given to its constructor, on the thread the handler is bound to.
 */
package com.nhn.ixrorio.android.nomad.login.activity;

import android.os.Handler;
import android.os.Message;

final class LoginWebViewHandler extends Handler {
	private LoginWebViewActivity activity= null;
	LoginWebViewHandler (LoginWebViewActivity activity) {this.activity = activity;}

	@Override
	public void handleMessage(Message msg) {
		activity.setAnotherIdLoginVisible(true);
	}
}
