/*
 * OK-button handler for the page's JavaScript alert dialog; confirming the held JsResult lets the
 * script waiting on alert() continue.
 */
package com.ixrorio.nomad.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class AlertOkListener implements DialogInterface.OnClickListener {
	private BaseWebViewActivity.CustomChromeClient client;
	private JsResult result;

	AlertOkListener(JsResult result) {
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}

}
