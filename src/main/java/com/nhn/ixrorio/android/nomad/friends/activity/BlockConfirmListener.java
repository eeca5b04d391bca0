/*
 * Handles OK in the block confirmation dialog. It first runs the blockRequested guard, then counts
 * existing relations of type 2 and refuses when that count is already 500. Otherwise it collects
 * the checked positions from the check map into friends and member numbers, stopping at a total of
 * 500. It removes those friends from the adapter's full list and calls addRelation. On a zero
 * status it removes them from mItemList, shows a result dialog and calls onUnchecked, and any
 * failure shows the add-block-fail alert.
 */
package com.nhn.ixrorio.android.nomad.friends.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Block Confirm Listener
 *
 */
final class BlockConfirmListener implements DialogInterface.OnClickListener {
	/**
	 * Package-visible so BlockResultListener can reach the activity's adapter.
	 */
	final AddBlockFriendsListActivity activity;
	private HashMap checkMap;
	private View view;
	
	BlockConfirmListener(AddBlockFriendsListActivity activity, HashMap checkMap, View view) {
		this.activity = activity;
		this.checkMap = checkMap;
		this.view = view;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
		// Only the first OK tap after addBlockClick does any work; the flag stays true on every
		// path below, including the early error return.
		if (!activity.blockRequested) {
			activity.blockRequested = true;
			Boolean checked = false;

			// 차단 목록 등록 가능 수 체크
			int blockFriendsCount = 0;
			try {
				// The size of the returned list is used as the current relation count, and the
				// request asks for at most 500 entries from offset 0.
				blockFriendsCount = activity.friendsProvider.getRelationList(
						(byte) 2, 0, 500).size();
			} catch (Exception e) {
				Log.e("NOMAD_AddBlockFriendsListActivity", e.getMessage(), e);
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						activity);
				alertDialog.setTitle(StringUtil.getFormatString(
						activity.getApplicationContext(),
						"nomad_friends_title_alert"));
				alertDialog.setMessage(StringUtil.getFormatString(
						activity.getApplicationContext(),
						"nomad_friends_msg_alert_add_block_fail"));
				alertDialog
						.setPositiveButton(
								StringUtil.getFormatString(
										activity.getApplicationContext(),
										"nomad_friends_button_ok"), null);

				try {
					activity.popupDialog = alertDialog.show();
				} catch (Exception dialogException) {
					Log.e("NOMAD_AddBlockFriendsListActivity",
							dialogException.getMessage(), dialogException);
				}
				return;
			}

			// 500 is the cap, so an existing count of 500 or more shows the max alert and sends
			// nothing.
			if (blockFriendsCount >= 500) {
				activity.popupDialog = AlertUtil
						.openAlert(
								activity,
								StringUtil
										.getFormatString(
												activity
														.getApplicationContext(),
												"nomad_friends_msg_alert_block_max",
												500));
			} else {
				try {
					Vector targetList = new Vector();
					Set key = checkMap.keySet();

					ArrayList tempFriends = new ArrayList();

					// currentPos starts at the existing count and grows for every key, checked or
					// not, and only keys reached while it is 500 or less are used. For example,
					// with 498 existing and three keys, currentPos goes 499, 500, 501, so the
					// third key is skipped; HashMap iteration order decides which key that is.
					int currentPos = blockFriendsCount;
					for (Iterator iterator = key.iterator(); iterator.hasNext();) {
						currentPos++;
						Integer position = (Integer) iterator.next();
						// 갯수를 제한한다.
						if (currentPos <= 500) {
							checked = (Boolean) checkMap.get(position);
							if (checked == null) {
								checked = false;
							}
							if (checked) {
								// Each key is used as an index into mItemList, and a missing or
								// false value leaves that position unselected.
								tempFriends.add(activity.mItemList
										.get(position));
								targetList.add(new Long(activity.mItemList
										.get(position).getMemberNo()));
							}
						}
					}

					// 선택된 친구를 어댑터 목록에서 삭제한다.
					activity.adapter.getAllList().removeAll((tempFriends));

					// 차단 관계를 추가한다.
					if (activity.friendsProvider.addRelation(
							(byte) 2, targetList).header.status == 0) {
						// 기존的 + 추가하려는게 현재 제한을 넘었는지 체크한다.
						if (checkMap.size() + blockFriendsCount > 500) {
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(
									activity);
							alertDialog
									.setTitle(StringUtil
											.getFormatString(
													activity
															.getApplicationContext(),
													"nomad_friends_title_alert"));
							alertDialog
									.setMessage(StringUtil
											.getFormatString(
													activity
															.getApplicationContext(),
													"nomad_friends_msg_alert_block_max_delete",
													500));
							alertDialog
									.setPositiveButton(
											StringUtil
													.getFormatString(
															activity
																	.getApplicationContext(),
															"nomad_friends_button_ok"),
											null);
							// This show() is outside the inner try, so a failure here reaches the
							// outer catch and its fail alert.
							activity.popupDialog = alertDialog.show();

							try {
								// 기존 리스트를 업데이트 한다.
								activity.mItemList
										.removeAll((tempFriends));

								// 화면 갱신을 유도
								activity.onUnchecked(view);
							} catch (Exception e) {
								Log.e("NOMAD_AddBlockFriendsListActivity", e.getMessage(), e);
							}

						} else {
							// Whenever at least one key is checked, mItemList ends up without the
							// friends in tempFriends; the repeated removeAll calls after the first
							// remove nothing more.
							Set keySet = checkMap.keySet();

							for (Iterator iterator = keySet.iterator(); iterator
									.hasNext();) {
								Integer position = (Integer) iterator.next();
								checked = (Boolean) checkMap.get(position);
								if (checked == null) {
									checked = false;
								}
								if (checked) {
									activity.mItemList
											.removeAll((tempFriends));
								}
							}

							// 팝업창을 띄워준다.
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(
									activity);
							alertDialog
									.setTitle(StringUtil
											.getFormatString(
													activity
															.getApplicationContext(),
													"nomad_friends_title_alert"));
							alertDialog
									.setMessage(StringUtil
											.getFormatString(
													activity
															.getApplicationContext(),
													"nomad_friends_msg_alert_add_block_ok"));
							alertDialog
									.setPositiveButton(
											StringUtil
													.getFormatString(
															activity
																	.getApplicationContext(),
															"nomad_friends_button_ok"),
											new BlockResultListener(this));
							activity.popupDialog = alertDialog.show();

							// 화면 갱신을 유도
							activity.onUnchecked(view);
						}
					} else {
						// A non-zero status shows the fail alert, and mItemList and the check map
						// are left as they were.
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								activity);
						alertDialog
								.setTitle(StringUtil.getFormatString(activity
										.getApplicationContext(),
										"nomad_friends_title_alert"));
						alertDialog
								.setMessage(StringUtil.getFormatString(activity
										.getApplicationContext(),
										"nomad_friends_msg_alert_add_block_fail"));
						alertDialog
								.setPositiveButton(
										StringUtil
												.getFormatString(
														activity
																.getApplicationContext(),
														"nomad_friends_button_ok"),
										null);
						activity.popupDialog = alertDialog.show();
					}

				} catch (Exception e) {
					// Any exception in the collection or send step, including a failed dialog
					// show, ends here with the generic fail alert.
					Log.e("NOMAD_AddBlockFriendsListActivity", e.getLocalizedMessage(), e);

					// 에러 메세지를 팝업창으로 출력한다.
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							activity);
					alertDialog
							.setTitle(StringUtil.getFormatString(activity
									.getApplicationContext(),
									"nomad_friends_title_alert"));
					alertDialog
							.setMessage(StringUtil.getFormatString(activity
									.getApplicationContext(),
									"nomad_friends_msg_alert_add_block_fail"));
					alertDialog.setPositiveButton(
							StringUtil.getFormatString(activity
									.getApplicationContext(),
									"nomad_friends_button_ok"),
							null);
					activity.popupDialog = alertDialog.show();
				}
			}
		}
	}
}
