/*
 * Base screen that checks global data on creation and manages shared dialogs. A successful
 * GlobalDataProvider.AuCheck in onCreate sets isInitial; a failure shows an alert. onStart, while
 * isInitial is still false, shows an alert whose button or cancel closes the screen. A RESULT_OK
 * for request 1000 initializes the NomadConnector if it is not logged in and sets isInitial.
 * onPause unregisters serviceReceiver and dismisses popupDialog. showProgress and hideProgress
 * keep at most one progress dialog open.
 */
package com.ixrorio.nomad.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.NomadResponseHandler;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;

/**
 *
 * Base activity for me2play GUI
 *
 *
 */
public abstract class NomadBaseActivity extends BaseActivity {

	protected ProgressDialog progressDialog = null;
	/**
	 * Set to true by a successful AuCheck or by a RESULT_OK reply to request 1000; while it is
	 * false, onStart shows the failure alert.
	 */
	protected boolean isInitial = false;

	public boolean isCreate = false;

	public long dialogClickTime = 0L;
	
	private final static String LOG_TAG = "NOMAD_BaseActivity";
	/*
	 * me2play activity intent broadcast receiver
	 */
	public final BroadcastReceiver serviceReceiver = new NomadBaseReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// check global data provider.
			GlobalDataProvider.AuCheck(this);
			isInitial = true;
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage(), e);

			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_title"));
			dialog.setMessage(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_initial_fail"));
			dialog.setPositiveButton(
					StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_positive_button"),
					null);
			try {
				popupDialog = dialog.show();
			} catch (Exception ex) {
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// unregisterReceiver throws if the receiver is not currently registered; that
			// exception is swallowed here.
			unregisterReceiver(serviceReceiver);
		} catch (Exception e) {
		}
		if (popupDialog != null && popupDialog.isShowing()){
			popupDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!isInitial) {
			try {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_title"));
				dialog.setMessage(
						StringUtil.getFormatString(getApplicationContext(),"nomad_base_msg_alert_initial_fail"));
				final NomadBaseActivity activity = this;
				dialog.setPositiveButton(
						StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_positive_button"),
					new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							activity.finish();
						}
					});
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public final void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						activity.finish();
					}
				});
				dialog.show();
			} catch (Exception ex) {
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000: authentication request
		if (requestCode == 1000) {
			if (resultCode == RESULT_OK) {
				try {
					NomadConnector instance = NomadConnector.getInstance();
					if (instance != null && !instance.isLoggedIn()) {
						instance.initialize(this, appId, resultCode, new NomadResponseHandler(this, gameNo, MHGContainer.getInstance().getUdid()));
					}
					this.isInitial = true;
				} catch (Exception e) {
					Log.e(LOG_TAG, e.getMessage(), e);
				}
			} 
		}
	}

	/**
	 * show progress dialog
	 *
	 * @param message message string
	 */
	public void showProgress(String message) {
		// Hides any current dialog first, so at most one stays open. When this activity is hosted
		// as a child, the dialog is attached to the parent activity. The two trailing true
		// arguments make the dialog indeterminate and cancelable.
		hideProgress();
		if (progressDialog == null || !progressDialog.isShowing()) {
			try {
				if (isChild()) {
					progressDialog = ProgressDialog.show(getParent(),
							"Please wait...", message, true, true);
				} else {
					progressDialog = ProgressDialog.show(NomadBaseActivity.this,
							"Please wait...", message, true, true);
				}

			} catch (Exception e) {
			}
		}

	}

	/**
	 * hide progress dialog
	 */
	public void hideProgress() {
		// Only dismisses the dialog; the field keeps its reference, and a failure to dismiss is
		// ignored.
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}

		}
	}
	
	@Override
	public void refreshMessage() {
	}
}
