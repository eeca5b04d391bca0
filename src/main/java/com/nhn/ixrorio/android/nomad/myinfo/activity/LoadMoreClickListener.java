/*
 * Requests earlier ranking entries. When offline, it alerts on the parent activity if hosted as a
 * child, and otherwise on itself. When online, it shows the loading progress and starts a
 * JumpRankingLoadTask unless isProgressDialog is already set.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;

/*
 * 이전 내용(이전 랭킹) 요청
 */
final class LoadMoreClickListener implements OnClickListener {

	private RankingBaseActivity activity;

	LoadMoreClickListener(RankingBaseActivity rankingBaseActivity) {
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
			Log.d("MYINFO", RankingBaseActivity.logTag + " showMoreBeforeListener " + v.getTag());
			activity.showProgress(activity.loadRankingListText);
			// The flag stops a second JumpRankingLoadTask from starting while one is marked as
			// running; showProgress above still runs on every click.
			if (!activity.isProgressDialog) {
				activity.isProgressDialog = true;
				activity.new JumpRankingLoadTask().execute();
			}
		}
	}
}
