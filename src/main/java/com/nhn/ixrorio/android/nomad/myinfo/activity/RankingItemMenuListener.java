/*
 * Dispatches a choice from the long-press menu for one member. Index 0 opens their profile and
 * index 2 opens messaging with them, both through HSPUiLauncher. Index 1 asks for confirmation and
 * hands off to FriendRequestListener. Index 3 uses the cached pageCount: for 0 or 1 it confirms a
 * block through FriendRelationChangeListener, and for 2 it confirms an unblock handled inline. The
 * member number, nickname and the long-click listener (and through it the activity) are fixed when
 * the menu is built.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.app.AlertDialog.Builder;
import android.content.DialogInterface;

import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;
import com.nhn.ixrorio.android.nomad.myinfo.provider.FriendProvider;

/*
 * 다이얼로그메뉴선택에 따른 처리 이벤트
 */
final class RankingItemMenuListener implements DialogInterface.OnClickListener {

	/**
	 * Member the menu was opened for; the request and relation listeners read it from here.
	 */
	final long memberNo;
	final RankingItemLongClickListener listener;
	/**
	 * Nickname captured at long-press time, used only in the messaging URI.
	 */
	private String nickName;

	RankingItemMenuListener(RankingItemLongClickListener rankingItemLongClickListener, long auserNo, String preOpposeNickName) {
		this.listener = rankingItemLongClickListener;
		this.memberNo = auserNo;
		this.nickName = preOpposeNickName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int menuPosition) {
		// When offline, the menu dialog is not dismissed here, because dismiss is reached only in
		// the online branch.
		if (!NetworkUtil.isConnectNetwork(listener.activity.getApplicationContext())) {
			listener.activity.popupDialog = AlertUtil.openAlert(listener.activity.getParent(), NomadConstants.ERROR_MSG_SENDDATA);
		} else {
			if (menuPosition == 0) { /* 유저정보 */
				// Opens the profile URI for this member, passing the activity's hideGNB setting.
				HSPUiLauncher.sharedLauncher().show(((RankingBaseActivity) ((RankingItemLongClickListener) listener).activity).activity, "HSPUI://userprofile?sno=" + memberNo, listener.activity.hideGNB);
			} else if (menuPosition == 1) { /* 친구신청 */
				Builder addFriend = new Builder(listener.activity.getParent());
				addFriend.setTitle(listener.activity.alarmTitleText);
				addFriend.setMessage(listener.activity.addUserFriendListText);
				addFriend.setPositiveButton(listener.activity.okButtonText, new FriendRequestListener(this)).setNegativeButton(listener.activity.cancelButtonText, new MenuDismissListener());
				try {
					listener.activity.popupDialog = addFriend.show();
				} catch (Exception e) {
					// activity가 visible한 상태 아니면 예외 발생
				}
			} else if (menuPosition == 2) {
				// Adds the opponent number and nickname to the messaging URI as query parameters.
				final String addField = "?opponentsno=" + memberNo +"&opponentnickname=" + nickName;
				HSPUiLauncher.sharedLauncher().show(((RankingBaseActivity) ((RankingItemLongClickListener) listener).activity).activity, "HSPUI://messaging" + addField , listener.activity.hideGNB);
			} else if (menuPosition == 3) { /* 친구해제or차단해제 */
				// Any pageCount other than 0, 1 or 2 makes this item do nothing beyond closing the
				// menu.
				if (listener.activity.pageCount == 0 || listener.activity.pageCount == 1) {
					final FriendProvider friendProvider = new FriendProvider();
					Builder removeFriend = new Builder(listener.activity.getParent());
					removeFriend.setTitle(listener.activity.alarmTitleText);
					removeFriend.setMessage(listener.activity.addBlockUserListText);
					removeFriend.setPositiveButton(listener.activity.okButtonText, new FriendRelationChangeListener(this, friendProvider)).setNegativeButton(listener.activity.cancelButtonText,
							new RelationDialogDismissListener());
					try {
						listener.activity.popupDialog = removeFriend.show();
					} catch (Exception e) {
						// activity가 visible한 상태 아니면 예외 발생
					}
				} else if (listener.activity.pageCount == 2) {
					final FriendProvider friendProvider = new FriendProvider();
					Builder removeBlock = new Builder(listener.activity.getParent());
					removeBlock.setMessage(listener.activity.removeBlockUserListText);
					removeBlock.setPositiveButton(listener.activity.okButtonText, new DialogInterface.OnClickListener() {

						@Override
						public final void onClick(DialogInterface dialog, int which) {
							if (!NetworkUtil.isConnectNetwork(listener.activity.getApplicationContext())) {
								listener.activity.popupDialog = AlertUtil.openAlert(listener.activity.getParent(), NomadConstants.ERROR_MSG_SENDDATA);
							} else {
								try {
									// The confirm dialog is dismissed whether removal returned 0
									// or a failure code; only an exception skips the dismiss.
									int rst = friendProvider.removeRelation((byte) 2, memberNo);
									if (rst == 0)
										DataModifyChecker.setFriendsModify(true);
									else
										listener.activity.popupDialog = AlertUtil.openAlert(listener.activity.getParent(), listener.activity.removeBlockUserFailText);

									dialog.dismiss();
								} catch (Exception e) {
									listener.activity.popupDialog = AlertUtil.openAlert(listener.activity, NomadConstants.ERROR_MSG_SENDDATA);
								}
							}
						}
					}).setNegativeButton(listener.activity.cancelButtonText, new RemoveRelationDismissListener());
					try {

						listener.activity.popupDialog = removeBlock.show();
					} catch (Exception e) {
						// activity가 visible한 상태 아니면 예외 발생
					}
				}
			}
			// Closes the action menu after the chosen action or its confirm dialog has been
			// started.
			dialog.dismiss();
		}
	}
}
