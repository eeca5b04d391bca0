/*
 * Handles OK on the prompt shown when selected members appear in the blackList relation list,
 * adding those member numbers as relations anyway. On success it refreshes friend info, clears the
 * selection and reruns onPostGetMoreData, then shows either the over-500 alert or a success alert
 * whose OK runs AddMeDoneListener. A non-zero status or any exception shows the failure alert, and
 * progress is hidden in finally on every path.
 */
package com.nhn.ixrorio.android.nomad.friends.activity.component;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrorio.nomad.util.StringUtil;

import java.util.ArrayList;
import java.util.Vector;

final class AddMeRelationListener implements android.content.DialogInterface.OnClickListener {
	/**
	 * Member numbers that AddMeInviteListener built and already checked for the logged-in user,
	 * existing friends and the 500 limit.
	 */
	private Vector memberNos;
	
	final AddMeInviteListener parentListener;
	
	AddMeRelationListener(AddMeInviteListener parentListener, Vector memberNos) {
		this.parentListener = parentListener;
		this.memberNos = memberNos;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// Progress is shown again because AddMeInviteListener's finally block hid it before
			// this prompt appeared.
			parentListener.component.activity.showProgress(StringUtil.getFormatString(parentListener.component.activity.getApplicationContext(), "nomad_friends_msg_progress_add_friend"));
			ArrayList<?> allFriendsList = parentListener.component.provider.getAllFriendsList();
			// Friend count from before the add, used only for the over-500 test. Example: 495
			// friends and 8 map entries give 503, so the over-500 alert shows.
			int allFriendsIndex = allFriendsList.size();
			if (parentListener.component.provider.addRelation((byte) 1, memberNos).header.status == 0) {
				// The selection is counted before it is cleared. List state is refreshed before any
				// alert, so the list is up to date behind the dialog.
				int totalSize = allFriendsIndex + parentListener.checkMap.size();
				parentListener.component.adapter.refreshFriendsMap();
				parentListener.checkMap.clear();
				parentListener.component.onPostGetMoreData();
				if (totalSize > 500) {
					AlertDialog.Builder builder = new AlertDialog.Builder(parentListener.component.activity);
					builder.setTitle(StringUtil.getFormatString(parentListener.component.activity.getApplicationContext(), "nomad_friends_title_alert"));
					builder.setMessage(StringUtil.getFormatString(parentListener.component.activity.getApplicationContext(), "nomad_friends_msg_alert_friends_max_delete",500 ));
					builder.setPositiveButton(StringUtil.getFormatString(parentListener.component.activity.getApplicationContext(), "nomad_friends_button_ok"), null);
					parentListener.component.dialog = builder.show();
					parentListener.component.activity.hideProgress();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(parentListener.component.activity);
					builder.setTitle(StringUtil.getFormatString(parentListener.component.activity.getApplicationContext(), "nomad_friends_title_alert"));
					builder.setMessage(StringUtil.getFormatString(parentListener.component.activity.getApplicationContext(), "nomad_friends_msg_alert_add_friends_ok"));
					builder.setPositiveButton(StringUtil.getFormatString(parentListener.component.activity.getApplicationContext(), "nomad_friends_button_ok"), new AddMeDoneListener(this));
					parentListener.component.dialog = builder.show();
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(parentListener.component.activity);
				builder.setTitle(StringUtil.getFormatString(parentListener.component.activity.getApplicationContext(), "nomad_friends_title_alert"));
				builder.setMessage(StringUtil.getFormatString(parentListener.component.activity.getApplicationContext(), "nomad_friends_msg_alert_add_friends_fail"));
				builder.setPositiveButton(StringUtil.getFormatString(parentListener.component.activity.getApplicationContext(), "nomad_friends_button_ok"), null);
				parentListener.component.dialog = builder.show();
			}
		} catch (Exception e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(parentListener.component.activity);
			builder.setTitle(StringUtil.getFormatString(parentListener.component.activity.getApplicationContext(), "nomad_friends_title_alert"));
			builder.setMessage(StringUtil.getFormatString(parentListener.component.activity.getApplicationContext(), "nomad_friends_msg_alert_add_friends_fail"));
			builder.setPositiveButton(StringUtil.getFormatString(parentListener.component.activity.getApplicationContext(), "nomad_friends_button_ok"), null);
			parentListener.component.dialog = builder.show();
		} finally {
			parentListener.component.activity.hideProgress();
		}
	}
}
