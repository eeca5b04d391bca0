/*
 * Runs when the user confirms blocking a ranking member. It calls addRelation with code 2 and
 * reports a full block list separately. When the cached relation (pageCount) is 1, it also calls
 * removeRelation with code 1, and success needs both calls to return 0. On success it flags friend
 * data as modified, reloads the screen through onResume and shows a success alert. All UI goes
 * through menuListener.listener.activity.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.app.AlertDialog.Builder;
import android.content.DialogInterface;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.util.AlertUtil;
import com.nhn.ixrorio.android.nomad.myinfo.provider.FriendProvider;

/*
 * 친구관계 변경 -> blind
 */
final class FriendRelationChangeListener implements DialogInterface.OnClickListener {

	private RankingItemMenuListener menuListener;
	private FriendProvider provider;
	/**
	 * The provider is created by RankingItemMenuListener when it builds the block dialog and is
	 * handed in here.
	 */
	FriendRelationChangeListener(RankingItemMenuListener rankingItemMenuListener, FriendProvider friendProvider) {
		this.menuListener = rankingItemMenuListener;
		this.provider = friendProvider;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			// The add always runs first, so in the pageCount 1 branch the removal is still
			// attempted after an add that failed with a code other than the max error.
			int add_rst = provider.addRelation((byte) 2, menuListener.memberNo);
			if (add_rst == NomadConstants.errorMaxInRelation) {
				// 차단 최대치오류(resultcode 에러)
				menuListener.listener.activity.popupDialog = AlertUtil.openAlert(menuListener.listener.activity.getParent(), menuListener.listener.activity.maxBlockListText);
			} else if (menuListener.listener.activity.pageCount == 1) {
				// pageCount is the relation type that RankingItemLongClickListener fetched when
				// the menu opened.
				int remove_rst = provider.removeRelation((byte) 1, menuListener.memberNo);
				if (add_rst == 0 && remove_rst == 0) {
					DataModifyChecker.setFriendsModify(true);
					// Calls onResume directly to make the activity reload its list with the new
					// relation.
					menuListener.listener.activity.onResume();
					menuListener.listener.activity.popupDialog = AlertUtil.openAlert(menuListener.listener.activity.getParent(), menuListener.listener.activity.blockUserSuccessText);
				} else {
					// The failure message gets a single OK button that only dismisses the dialog.
					Builder builder = new Builder(menuListener.listener.activity.getParent());
					builder.setMessage(menuListener.listener.activity.blockUserFailText);
					builder.setPositiveButton(menuListener.listener.activity.okButtonText, new FriendRelationDismissListener());
					try {
						menuListener.listener.activity.popupDialog = builder.show();
					} catch (Exception e) {
						// activity가 visible한 상태 아니면 예외 발생
					}
				}
			} else {
				// For any other pageCount, only a zero add result gives feedback; other non-max
				// codes end here with no message.
				if (add_rst == 0) {
					DataModifyChecker.setFriendsModify(true);
					menuListener.listener.activity.onResume();
					menuListener.listener.activity.popupDialog = AlertUtil.openAlert(menuListener.listener.activity.getParent(), menuListener.listener.activity.blockUserSuccessText);
				}
			}
		} catch (Exception e) {
			// Any exception from either provider call is shown as the generic send-data error.
			menuListener.listener.activity.popupDialog = AlertUtil.openAlert(menuListener.listener.activity.getParent(), NomadConstants.ERROR_MSG_SENDDATA);
		}
	}
}
