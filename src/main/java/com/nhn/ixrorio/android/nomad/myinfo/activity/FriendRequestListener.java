/*
 * Runs when the user confirms a friend request from the ranking menu, and branches on the cached
 * relation in activity.pageCount. At 1 it only shows the before-added alert and calls nothing. At
 * 2 it asks again, then removes relation code 2 and adds code 1. Any other value adds code 1 at
 * once. Both add paths map results the same way: errorMaxInRelation gives maxFriendListText, 0
 * flags friend data as modified and shows success, other codes give addFriendFailText, and
 * exceptions give the generic send-data error.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.app.AlertDialog.Builder;
import android.content.DialogInterface;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.util.AlertUtil;
import com.nhn.ixrorio.android.nomad.myinfo.provider.FriendProvider;

/*
 * 친구신청 이벤트
 */
final class FriendRequestListener implements DialogInterface.OnClickListener {

	/**
	 * Holds the menu listener, which supplies the target memberNo and, through its listener field,
	 * the activity.
	 */
	final RankingItemMenuListener menuListener;

	FriendRequestListener(RankingItemMenuListener rankingItemMenuListener) {
		this.menuListener = rankingItemMenuListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Created once per click; the inner OK handler captures and reuses this same instance.
		final FriendProvider friendProvider = new FriendProvider();
		if (menuListener.listener.activity.pageCount == 1) {
			menuListener.listener.activity.popupDialog = AlertUtil.openAlert(menuListener.listener.activity.getParent(), menuListener.listener.activity.beforeAddedFriendListText);
		} else if (menuListener.listener.activity.pageCount == 2) {
			Builder builder = new Builder(menuListener.listener.activity.getParent());
			builder.setMessage(menuListener.listener.activity.blockUserAndAddFriendText);
			builder.setPositiveButton(menuListener.listener.activity.okButtonText, new DialogInterface.OnClickListener() {

				@Override
				public final void onClick(DialogInterface dialog, int which) {
					try {
						// The block is removed first, and the friend add is only attempted when
						// that removal returns 0. If the add then fails, the block stays removed.
						int result = friendProvider.removeRelation((byte) 2, menuListener.memberNo);
						if (result == 0) {
							result = friendProvider.addRelation((byte) 1, menuListener.memberNo);
							// Checked before 0, so the max-list error gets its own message rather
							// than the generic failure text.
							if (result == NomadConstants.errorMaxInRelation) {
								menuListener.listener.activity.popupDialog = AlertUtil.openAlert(menuListener.listener.activity.getParent(), menuListener.listener.activity.maxFriendListText);
							} else if (result == 0) {
								DataModifyChecker.setFriendsModify(true);
								menuListener.listener.activity.popupDialog = AlertUtil.openAlert(menuListener.listener.activity.getParent(), menuListener.listener.activity.addFriendSuccessText);
							} else {
								// 친구 추가 오류(resultcode 에러)
								menuListener.listener.activity.popupDialog = AlertUtil.openAlert(menuListener.listener.activity.getParent(), menuListener.listener.activity.addFriendFailText);
							}
						} else {
							// 친구 차단 삭제 오류(resultcode 에러)
							menuListener.listener.activity.popupDialog = AlertUtil.openAlert(menuListener.listener.activity.getParent(), menuListener.listener.activity.addFriendFailText);
						}
					} catch (Exception e) {
						menuListener.listener.activity.popupDialog = AlertUtil.openAlert(menuListener.listener.activity.getParent(), NomadConstants.ERROR_MSG_SENDDATA);
					}
				}
			}).setNegativeButton(menuListener.listener.activity.cancelButtonText, new FriendRequestDismissListener());
			// show can throw when the activity is not visible; popupDialog then keeps its old
			// value.
			try {
				menuListener.listener.activity.popupDialog = builder.show();
			} catch (Exception e) {
				// activity가 visible한 상태 아니면 예외 발생
			}
		} else {
			// No second confirmation here; this covers pageCount 0 and any value other than 1 or
			// 2.
			try {
				final int rst = friendProvider.addRelation((byte) 1, menuListener.memberNo);
				if (rst == NomadConstants.errorMaxInRelation) {
					// 친구 최대치오류(resultcode 에러)
					menuListener.listener.activity.popupDialog = AlertUtil.openAlert(menuListener.listener.activity.getParent(), menuListener.listener.activity.maxFriendListText);
				} else if (rst == 0) {
					DataModifyChecker.setFriendsModify(true);
					menuListener.listener.activity.popupDialog = AlertUtil.openAlert(menuListener.listener.activity.getParent(), menuListener.listener.activity.addFriendSuccessText);
				} else {
					// 친구 추가 오류(resultcode 에러)
					menuListener.listener.activity.popupDialog = AlertUtil.openAlert(menuListener.listener.activity.getParent(), menuListener.listener.activity.addFriendFailText);
				}
			} catch (Exception e) {
				menuListener.listener.activity.popupDialog = AlertUtil.openAlert(menuListener.listener.activity.getParent(), NomadConstants.ERROR_MSG_SENDDATA);
			}
		}
	}
}
