/*
 * Handles a click on the user-info block button while it is offering to lift a block. A 600 ms
 * debounce and a network check come first. It then shows a confirm dialog whose OK handler calls
 * removeRelation with code 2 for activity.memberNo. On a zero result it turns the button pair back
 * to its unblocked state. All state it reads and writes lives on the shared UserInfoActivity: the
 * click time, the popup, the buttons, the listeners, the texts and relationType.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;
import com.nhn.ixrorio.android.nomad.myinfo.provider.FriendProvider;

/*
 * 차단 해제 버튼 이벤트
 */
final class FriendDeleteClickListener implements OnClickListener {

	final UserInfoActivity activity;

	FriendDeleteClickListener(UserInfoActivity userInfoActivity) {
		this.activity = userInfoActivity;
	}

	@Override
	public final void onClick(View v) {
		final long curTime = System.currentTimeMillis();
		// Clicks less than 600 ms after the last accepted one are dropped without updating the
		// stamp. For example, after an accepted click at 1000, a click at 1500 returns, and a
		// click at 1600 is accepted and stores 1600.
		if (curTime >= activity.dialogClickTime + 600) {
			activity.dialogClickTime = curTime;
		} else {
			return;
		}

		if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
			activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
		} else {
			// Disabled only while the dialog is being built, because show does not wait for the
			// user and the button is re-enabled right after it.
			activity.blockButton.setEnabled(false);
			final FriendProvider friendProvider = new FriendProvider();
			Builder builder = new Builder(activity);
			builder.setMessage(activity.removeBlockText);
			builder.setPositiveButton(activity.okText, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Connectivity is checked again because it can drop while the confirm dialog
					// is open.
					if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
						activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
					} else {
						try {
							int result = friendProvider.removeRelation((byte) 2, activity.memberNo);
							// Only 0 counts as success; any other code shows failRemoveBlockText
							// and leaves the buttons as they were.
							if (result == 0) {
								DataModifyChecker.setFriendsModify(true);
								activity.blockButton.setText(activity.blockButtonText);
								// Rewiring both listeners lets the same two buttons now block the
								// user and send a friend request.
								activity.blockButton.setOnClickListener(activity.blockClickListener);
								activity.addFriendButton.setOnClickListener(activity.addFriendClickListener);

								activity.addFriendButton.setBackgroundDrawable(activity.getResources()
										.getDrawable(activity.getResources().getIdentifier("nomad_btn_page", "drawable", activity.getPackageName())));
								activity.addFriendButton.setTextColor(activity.getResources().getColor(
										activity.getResources().getIdentifier("white", "color", activity.getPackageName())));
								activity.addFriendButton.setEnabled(true);
								activity.addFriendButton.setText(activity.addFriendText);
								GlobalDataProvider.setRefreshFriendInfo();
								activity.relationType = 0;
							} else {
								// 차단 해제 오류(result 에러)
								activity.popupDialog = AlertUtil.openAlert(activity, activity.failRemoveBlockText);
							}
						} catch (Exception e) {
							// Catches failures from the provider call and from the resource
							// lookups in the success branch alike.
							activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
						}
					}
				}
			}).setNegativeButton(activity.cancelText, new FriendDeleteDismissListener());

			try {
				// If show throws, the exception is swallowed and popupDialog keeps its previous
				// value.
				activity.popupDialog = builder.show();
			} catch (Exception ie) {
				// activity가 visible한 상태 아니면 예외 발생
			}
			activity.blockButton.setEnabled(true);
		}
	}
}
