/*
 * On a long press of a ranking row, looks up the relation with that member and shows a four-item
 * action menu titled with their nickname. RankingItemMenuListener handles the choices. The
 * relation type is fetched synchronously and stored in activity.pageCount, where the menu and its
 * follow-up dialogs later read it. The return value tells the list whether the press was consumed.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.app.AlertDialog.Builder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;

/*
 * 아이템 선택시 나오는 다이얼로그 메뉴
 */
final class RankingItemLongClickListener implements OnItemLongClickListener {

	final RankingBaseActivity activity;

	RankingItemLongClickListener(RankingBaseActivity rankingBaseActivity) {
		this.activity = rankingBaseActivity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		boolean rst = false;
		if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
			// Unlike the tap and refresh handlers, this always alerts on the parent activity.
			activity.popupDialog = AlertUtil.openAlert(activity.getParent(), NomadConstants.ERROR_MSG_SENDDATA);
			rst = false;
		} else {
			// Same position-to-index mapping as the tap handler: position p reads mItemList[p -
			// 1]; position 0, positions past the list and deleted entries return false.
			if (position == 0 || activity.mItemList.size() < position) {
				rst = false;
			} else if (activity.mItemList.get(position - 1).getDeleted()) {
				rst = false;
			} else {
				final long auserNo = activity.mItemList.get(position - 1).getMemberNo();
				final String preOpposeNickName = activity.mItemList.get(position - 1).getNickName();
				// Returning true on the user's own row consumes the press without showing a menu.
				if (MyInfoBaseActivity.myMemberNo == auserNo) {
					// 나일 경우
					rst = true;
				} else if (activity.mItemList.size() < position) {
					// 리스트 데이터가 클릭된 position의 데이터보다 작은경우
					rst = true;
				} else {
					String str = null;
					UserProfileProvider userProvider = new UserProfileProvider();
					try {
						// A failed lookup shows the generic error and consumes the press, leaving
						// pageCount as it was.
						activity.pageCount = userProvider.getRelationType(auserNo, activity.gameNo);
					} catch (Exception e) {
						activity.popupDialog = AlertUtil.openAlert(activity.getParent(), NomadConstants.ERROR_MSG_SENDDATA);
						return true;
					}
					String userName = activity.mItemList.get(position - 1).getNickName();
					// A relation of 2 makes the last menu item offer unblocking; any other value
					// offers blocking.
					if (activity.pageCount == 2) {
						str = activity.removeBlockText;
					} else {
						str = activity.doBlockText;
					}

					String friend = activity.userInfoShowText;
					String friendAdd = activity.addFriendText;
					// The order matters: RankingItemMenuListener treats indices 0–3 as profile,
					// friend request, game message and block/unblock.
					String contentsArray[] = { friend, friendAdd, activity.sendGameMessageText, str };

					Builder builder = new Builder(activity.getParent());
					builder.setTitle(userName);

					builder.setItems(contentsArray, new RankingItemMenuListener(this, auserNo, preOpposeNickName));
					try {
						activity.popupDialog = builder.show();
					} catch (Exception e) {
						// activity가 visible한 상태 아니면 예외 발생
					}

					// True also covers the case where show threw and no menu appeared.
					rst = true;
				}
			}
		}
		return rst;
	}
}
