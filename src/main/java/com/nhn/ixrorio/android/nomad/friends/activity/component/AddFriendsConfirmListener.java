/*
 * Handles OK on the dialog that AddFriendsClickListener opens when a selected member is in the
 * relation type 2 list. It sends every selected member number with addRelation type 1. On success
 * it refreshes the adapter, clears the shared check map and reruns onPostGetMoreData, then tells
 * the user the outcome. The plain success alert's OK runs RefreshOnOkListener, which repeats that
 * refresh.
 */
package com.nhn.ixrorio.android.nomad.friends.activity.component;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrorio.nomad.util.StringUtil;

import java.util.Vector;

final class AddFriendsConfirmListener implements DialogInterface.OnClickListener {

	final AddFriendsClickListener clickListener;

	/**
	 * The Vector AddFriendsClickListener built from the checked rows, sent unchanged.
	 */
	private Vector selectedNos;

	AddFriendsConfirmListener(AddFriendsClickListener clickListener, final Vector selectedNos) {
		this.clickListener = clickListener;
		this.selectedNos = selectedNos;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		try {
			clickListener.component.activity.showProgress(StringUtil.getFormatString(clickListener.component.activity.getApplicationContext(),
					"nomad_friends_msg_progress_add_friend"));

			// The friend count is read before the add, so it excludes the new members; it feeds
			// the 500 check below.
			int allFriendsCount = clickListener.component.friendsProvider.getAllFriendsList().size();

			// Status 0 counts as success; other statuses show the add-failed alert without
			// clearing the selection.
			if (clickListener.component.friendsProvider.addRelation((byte) 1, this.selectedNos).header.status == 0) {
				// 선택 개수는 체크 목록을 비우기 전에 기록한다
				int checkedCount = clickListener.checkMap.size();

				clickListener.component.adapter.refreshFriendsMap();
				clickListener.checkMap.clear();

				clickListener.component.onPostGetMoreData();

				// Example: 497 friends and 5 checked keys give 502, above 500, so the limit
				// message shows; 495 and 5 give exactly 500 and the ordinary success message.
				if (allFriendsCount + checkedCount > 500) {

					AlertDialog.Builder builder = new AlertDialog.Builder(clickListener.component.activity);
					builder.setTitle(StringUtil.getFormatString(clickListener.component.activity.getApplicationContext(),
							"nomad_friends_title_alert"));
					builder.setMessage(StringUtil.getFormatString(clickListener.component.activity.getApplicationContext(),
							"nomad_friends_msg_alert_friends_max_delete", 500));
					builder.setPositiveButton(StringUtil.getFormatString(clickListener.component.activity.getApplicationContext(),
							"nomad_friends_button_ok"), null);
					clickListener.component.alertDialog = builder.show();

					clickListener.component.activity.hideProgress();

				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(clickListener.component.activity);
					builder.setTitle(StringUtil.getFormatString(clickListener.component.activity.getApplicationContext(),
							"nomad_friends_title_alert"));
					builder.setMessage(StringUtil.getFormatString(clickListener.component.activity.getApplicationContext(),
							"nomad_friends_msg_alert_add_friends_ok"));
					builder.setPositiveButton(StringUtil.getFormatString(clickListener.component.activity.getApplicationContext(),
							"nomad_friends_button_ok"), new RefreshOnOkListener(this));
					clickListener.component.alertDialog = builder.show();
				}
			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(clickListener.component.activity);
				builder.setTitle(StringUtil.getFormatString(clickListener.component.activity.getApplicationContext(),
						"nomad_friends_title_alert"));
				builder.setMessage(StringUtil.getFormatString(clickListener.component.activity.getApplicationContext(),
						"nomad_friends_msg_alert_add_friends_fail"));
				builder.setPositiveButton(StringUtil.getFormatString(clickListener.component.activity.getApplicationContext(),
						"nomad_friends_button_ok"), null);
				clickListener.component.alertDialog = builder.show();
			}

		} catch (Exception e) {
			// Reached on exceptions from getAllFriendsList, addRelation or a dialog show; the
			// finally block still hides the progress.
			AlertDialog.Builder builder = new AlertDialog.Builder(clickListener.component.activity);
			builder.setTitle(StringUtil.getFormatString(clickListener.component.activity.getApplicationContext(),
					"nomad_friends_title_alert"));
			builder.setMessage(StringUtil.getFormatString(clickListener.component.activity.getApplicationContext(),
					"nomad_friends_msg_alert_add_friends_fail"));
			builder.setPositiveButton(StringUtil.getFormatString(clickListener.component.activity.getApplicationContext(),
					"nomad_friends_button_ok"), null);
			clickListener.component.alertDialog = builder.show();

		} finally {
			// ProgressBar 감춤
			clickListener.component.activity.hideProgress();
		}
	}

}
