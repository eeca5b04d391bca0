/*
 * Reloads the top ranking. When offline, it shows the send-data error on the parent if hosted as a
 * child, and otherwise on itself. When online, it disables the my-ranking row, hides the list,
 * shows progress and starts a TopRankingLoadTask. Any exception from these steps goes to
 * processException.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;

final class RefreshClickListener implements OnClickListener {

	private RankingBaseActivity activity;

	RefreshClickListener(RankingBaseActivity rankingBaseActivity) {
		this.activity = rankingBaseActivity;
	}

	@Override
	public final void onClick(View v) {
		if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
			if (activity.isChild()) {
				activity.popupDialog = AlertUtil.openAlert(activity.getParent(), NomadConstants.ERROR_MSG_SENDDATA);
			} else {
				activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
			}
		} else {
			// Disabled before the reload starts; this listener does not re-enable it.
			activity.myRankingLayout.setEnabled(false);
			try {
				activity.listView.setVisibility(View.INVISIBLE);
				activity.showProgress(activity.loadDataText);

				activity.new TopRankingLoadTask().execute();// refreshtask
			} catch (Exception e) {
				// If anything above throws, the layout stays disabled and the list stays hidden
				// unless processException restores them.
				activity.processException(e);
			}
		}
	}
}
