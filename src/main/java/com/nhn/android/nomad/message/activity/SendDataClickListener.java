package com.nhn.android.nomad.message.activity;

import android.view.View;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;

final class SendDataClickListener implements View.OnClickListener {

	private ChattingActivity activity;

	SendDataClickListener(ChattingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// With no network only an alert is shown. Otherwise load-more is disabled and progress is
		// shown before the older messages are loaded.
		if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
			activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
		} else {
			activity.loadMoreButton.setEnabled(false);
			activity.showProgress(activity.loadingText);

			activity.new LoadChattingTask().execute();
		}
	}

}
