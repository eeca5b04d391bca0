/*
 * Opens the profile of a tapped ranking row. When offline it shows the send-data error instead. It
 * skips position 0, rows past the list, the user's own row and deleted entries.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;

final class RankingItemClickListener implements OnItemClickListener {

	private RankingBaseActivity activity;
	
	RankingItemClickListener(RankingBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
			if (activity.isChild()) {
				activity.popupDialog = AlertUtil.openAlert(activity.getParent(), NomadConstants.ERROR_MSG_SENDDATA);
			} else {
				activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
			}
		} else {
			// List position p maps to mItemList index p - 1, so only 1 through size are valid.
			// With 3 items, positions 1–3 map to indices 0–2 and position 4 returns.
			if (position == 0 || activity.mItemList.size() < position) {
				return;
			}
			// Both the user's own row and deleted members are ignored silently.
			if (MyInfoBaseActivity.myMemberNo != activity.mItemList.get(position - 1).getMemberNo() && !activity.mItemList.get(position - 1).getDeleted()) {
				activity.callUserInfoClick(null, (activity.mItemList.get(position - 1).getMemberNo()));
			}
		}
	}
}
