/*
 * Runs when the user confirms adding the checked search results as friends. It reads the current
 * friend list and the relation type 2 list from the component's FriendsProvider, then turns the
 * checked adapter positions into member numbers. It stops with an alert if the list is exactly
 * 500, if the user checked themselves, or if a target is already a friend. If a target is in the
 * relation type 2 list, it opens a second dialog whose OK runs AddFriendsConfirmListener.
 * Otherwise it calls addRelation type 1 directly and refreshes the search list.
 */
package com.nhn.ixrorio.android.nomad.friends.activity.component;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.NomadResponseHandler;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.friends.model.Friend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

final class AddFriendsClickListener implements DialogInterface.OnClickListener {

	/**
	 * Search component whose activity, provider, adapter, friendList and alertDialog this listener
	 * reads and writes; AddFriendsConfirmListener also reaches the component through this field.
	 */
	final AddFriendsSearchComponent component;
	/**
	 * Check map taken from adapter.getCheckMap() in inviteContactClick, keyed by Integer position
	 * in component.friendList with Boolean values; it is cleared after a successful add.
	 */
	final HashMap checkMap;

	AddFriendsClickListener(AddFriendsSearchComponent component, final HashMap checkMap) {
		this.component = component;
		this.checkMap = checkMap;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Reused twice: first as each position's checked flag, later as the go-ahead for the
		// direct addRelation call, which a relation type 2 match turns off.
		Boolean check = false;
		// Member numbers of the checked rows in the check map's iteration order; sent to
		// addRelation or handed to AddFriendsConfirmListener.
		Vector memberNos = new Vector();

		// ProgressBar
		component.activity.showProgress(StringUtil.getFormatString(component.activity.getApplicationContext(),
				"nomad_friends_msg_progress_add_friend"));

		// 로그인 MemberNo 확인용
		NomadResponseHandler responseHandler = new NomadResponseHandler(this.component.activity.getApplicationContext(), component.activity.gameNo, MHGContainer.getInstance().getUdid());

		// 500명 이상 확인용
		ArrayList<Friend> myFriendList;
		ArrayList<Friend> blockAnswererList;

		int pageIndex = 0;
		// Only page 0 of the relation type 2 list, with page size 500, is requested.
		int pageSize = 500;

		int allFriendsCount = 0;

		// A failure reading either list shows the add-failed alert, hides the progress and returns
		// before anything is sent.
		try {
			myFriendList = component.friendsProvider.getAllFriendsList();
			allFriendsCount = myFriendList.size();
			blockAnswererList = component.friendsProvider.getRelationList((byte) 2, pageIndex, pageSize);
		} catch (Exception e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(component.activity);
			builder.setTitle(StringUtil.getFormatString(component.activity.getApplicationContext(),
					"nomad_friends_title_alert"));
			builder.setMessage(StringUtil.getFormatString(component.activity.getApplicationContext(),
					"nomad_friends_msg_alert_add_friends_fail"));
			builder.setPositiveButton(StringUtil.getFormatString(component.activity.getApplicationContext(),
					"nomad_friends_button_ok"), null);

			// A failed show is swallowed so hideProgress still runs.
			try {
				component.alertDialog = builder.show();
			} catch (Exception e_) {

			}

			component.activity.hideProgress();

			return;
		}

		Log.d("NOMAD_AddFriendsSearchComponent", "getAllFriendsList size :" + allFriendsCount);

		/* 500명 이상 확인 */
		if (allFriendsCount == 500) {
			AlertDialog.Builder builder = new AlertDialog.Builder(component.activity);
			builder.setTitle(StringUtil.getFormatString(component.activity.getApplicationContext(),
					"nomad_friends_title_alert"));
			builder.setMessage(StringUtil.getFormatString(component.activity.getApplicationContext(),
					"nomad_friends_msg_alert_friends_max", 500));
			builder.setPositiveButton(StringUtil.getFormatString(component.activity.getApplicationContext(),
					"nomad_friends_button_ok"), null);

			try {
				component.alertDialog = builder.show();
			} catch (Exception e_) {

			}

			component.activity.hideProgress();

			return;
		}

		try {
			int position;
			// friendCount starts at the current friend count and grows by one per key, checked or
			// not. Example: 498 friends and 4 keys give counts 499, 500, 501, 502, so only the
			// first two keys in HashMap iteration order can be added.
			int friendCount = allFriendsCount;

			/* 선택된 친구 추출 */
			for (Object key : checkMap.keySet()) {
				friendCount++;

				// 500명 이하만
				if (friendCount <= 500) {
					position = (Integer) key;
					check = (Boolean) checkMap.get(position);
					// A position with no entry counts as unchecked instead of failing on unboxing.
					check = check == null ? false : check;

					if (check) {
						memberNos.add(component.friendList.get(position).getMemberNo());

						// 자신의 아이디가 포함되었을때
						if (responseHandler.getMemberNo() == component.friendList.get(position).getMemberNo()) {
							AlertDialog.Builder builder = new AlertDialog.Builder(component.activity);
							builder.setTitle(StringUtil.getFormatString(component.activity.getApplicationContext(),
									"nomad_friends_title_alert"));
							builder.setMessage(StringUtil.getFormatString(component.activity.getApplicationContext(),
									"nomad_friends_msg_alert_friends_myself"));
							builder.setPositiveButton(StringUtil.getFormatString(component.activity.getApplicationContext(),
									"nomad_friends_button_ok"), null);

							try {
								component.alertDialog = builder.show();
							} catch (Exception e_) {

							}

							component.activity.hideProgress();

							return;
						}
					}
				}
			}

			Vector alreadyFriend = new Vector();

			// 요청차단 대상이 없으면 바로 친구추가
			check = true;

			/* 이미 친구: 클라에서 친구목록 비교해서 추출 */
			if (null != myFriendList) {
				// Indexes existing friends by member number so each selected number is checked
				// with one lookup.
				HashMap friendsNoMap = component.friendsProvider.makeFriendsNoMap(myFriendList);

				Friend friend;
				for (Object memberNo : memberNos) {
					friend = (Friend) friendsNoMap.get((Long) memberNo);
					// The first selected member who is already a friend aborts with an alert
					// naming that friend; later members are not checked.
					if (null != friend) {
						AlertDialog.Builder builder = new AlertDialog.Builder(component.activity);
						builder.setTitle(StringUtil.getFormatString(component.activity.getApplicationContext(),
								"nomad_friends_title_alert"));
						builder.setMessage(StringUtil.getFormatString(component.activity.getApplicationContext(),
								"nomad_friends_msg_alert_friends_already", friend.getNickname()));
						builder.setPositiveButton(StringUtil.getFormatString(component.activity.getApplicationContext(),
								"nomad_friends_button_ok"), null);
						component.alertDialog = builder.show();

						component.activity.hideProgress();

						return;
					}
				}

				/* 요청차단: 요청받은 목록에서 친구 추출 */
				HashMap answerListNoMap;

				// 요청차단한 사용자 없으면 처리 안함
				if (null != blockAnswererList) {
					answerListNoMap = component.friendsProvider.makeFriendsNoMap(blockAnswererList);
				} else {
					answerListNoMap = new HashMap();
				}

				// 이미 친구 목록 문자열 조합 및 요청차단 목록 검출
				String alreadyFriendsStr = "";
				String firstYn = "Y";

				for (Object memberNo : memberNos) {

					// 현재 사용자의 네임 가지고 오기
					Friend answerList = (Friend) answerListNoMap.get((Long) memberNo);

					// A selected member found in the relation type 2 list is collected in
					// alreadyFriend.
					if (null != answerList) {

						if (firstYn.equals("Y")) {
							alreadyFriendsStr += answerList.getNickname();
							firstYn = "N";
						} else {
							alreadyFriendsStr += "," + answerList.getNickname();
						}

						alreadyFriend.add(memberNo);
					}

				}

				// Request Block Add Friends
				if (alreadyFriend.size() > 0) {
					check = false;

					component.activity.hideProgress();

					AlertDialog.Builder builder = new AlertDialog.Builder(component.activity);
					builder.setTitle(StringUtil.getFormatString(component.activity.getApplicationContext(),
							"nomad_friends_title_alert"));

					builder.setMessage(StringUtil.getFormatString(component.activity.getApplicationContext(),
							"nomad_friends_msg_alert_friends_blocked"));

					builder.setPositiveButton(StringUtil.getFormatString(component.activity.getApplicationContext(),
							"nomad_friends_button_ok"), new AddFriendsConfirmListener(this, memberNos));

					builder.setNegativeButton(StringUtil.getFormatString(component.activity.getApplicationContext(),
							"nomad_friends_button_cancel"), null);

					component.alertDialog = builder.show();
				}

			}

			/* API 호출 */
			if (check) {
				// Header status 0 is treated as success; any other status shows the add-failed
				// alert and leaves the check map and list as they are.
				if (component.friendsProvider.addRelation((byte) 1, memberNos).header.status == 0) {
					// Uses the raw check-map size, not the count sent. Example: 498 friends and 4
					// keys give 502, so the limit message replaces the plain success one; both
					// paths refresh the adapter, clear the selection and rerun onPostGetMoreData.
					if (checkMap.size() + allFriendsCount > 500) {
						AlertDialog.Builder builder = new AlertDialog.Builder(component.activity);
						builder.setTitle(StringUtil.getFormatString(component.activity.getApplicationContext(),
								"nomad_friends_title_alert"));
						builder.setMessage(StringUtil.getFormatString(component.activity.getApplicationContext(),
								"nomad_friends_msg_alert_friends_max_delete", 500));
						builder.setPositiveButton(StringUtil.getFormatString(component.activity.getApplicationContext(),
								"nomad_friends_button_ok"), null);
						component.alertDialog = builder.show();

						component.adapter.refreshFriendsMap();
						checkMap.clear();

						component.onPostGetMoreData();

					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(component.activity);
						builder.setTitle(StringUtil.getFormatString(component.activity.getApplicationContext(),
								"nomad_friends_title_alert"));
						builder.setMessage(StringUtil.getFormatString(component.activity.getApplicationContext(),
								"nomad_friends_msg_alert_add_friends_ok"));
						builder.setPositiveButton(StringUtil.getFormatString(component.activity.getApplicationContext(),
								"nomad_friends_button_ok"), null);
						component.alertDialog = builder.show();

						component.adapter.refreshFriendsMap();
						checkMap.clear();

						component.onPostGetMoreData();
					}
				} else {

					AlertDialog.Builder builder = new AlertDialog.Builder(component.activity);
					builder.setTitle(StringUtil.getFormatString(component.activity.getApplicationContext(),
							"nomad_friends_title_alert"));
					builder.setMessage(StringUtil.getFormatString(component.activity.getApplicationContext(),
							"nomad_friends_msg_alert_add_friends_fail"));
					builder.setPositiveButton(StringUtil.getFormatString(component.activity.getApplicationContext(),
							"nomad_friends_button_ok"), null);
					component.alertDialog = builder.show();

				}

			}
		} catch (Exception e) {
			// Catches exceptions from the lookups, addRelation and the dialog shows above that
			// have no own guard.
			AlertDialog.Builder builder = new AlertDialog.Builder(component.activity);
			builder.setTitle(StringUtil.getFormatString(component.activity.getApplicationContext(),
					"nomad_friends_title_alert"));
			builder.setMessage(StringUtil.getFormatString(component.activity.getApplicationContext(),
					"nomad_friends_msg_alert_add_friends_fail"));
			builder.setPositiveButton(StringUtil.getFormatString(component.activity.getApplicationContext(),
					"nomad_friends_button_ok"), null);
			component.alertDialog = builder.show();

		} finally {
			// ProgressBar 감춤
			component.activity.hideProgress();
		}
	}
}
