/*
 * Shows a dialog with the given message and a single button, labelled from the
 * nomad_login_alert_ok string, which only dismisses it. The label is read again into the static
 * field on every call, so it follows the context passed most recently.
 */
package com.nhn.ixrorio.android.nomad.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixrorio.nomad.util.StringUtil;

public class LoginAlert {

	private static String okButtonText = null;

	public static void openAlert(Context context, String message){
		okButtonText = StringUtil.getFormatString(context, "nomad_login_alert_ok");

		final AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setMessage(message);
		alert.setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dg, int val) {
				dg.dismiss();
			}
		});
		alert.show();

	}
}
