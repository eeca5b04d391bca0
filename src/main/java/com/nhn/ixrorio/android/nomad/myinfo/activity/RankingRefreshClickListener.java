/*
 * Reloads the friend ranking: hides the list, disables the own-ranking row, shows a progress
 * message and starts a new MoreRankingLoadTask on the activity.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.view.View;

final class RankingRefreshClickListener implements View.OnClickListener {
	private RankingFriendActivity activity;
	RankingRefreshClickListener(RankingFriendActivity activity){
		this.activity = activity;
	}
	public final void onClick(final View v) {
		activity.listView.setVisibility(View.INVISIBLE);
		activity.myRankingLayout.setEnabled(false);
		activity.showProgress(activity.loadDataText);
		activity. new MoreRankingLoadTask().execute();
	}
}
