/*
 * Cancel-button handler for the page's JavaScript confirm dialog; cancelling the held JsResult
 * makes the script's confirm() return false.
 */
package com.ixrorio.nomad.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class CancelJsListener implements DialogInterface.OnClickListener {
	private BaseWebViewActivity.CustomChromeClient client;
	private JsResult result;

	CancelJsListener(JsResult result) {
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
