/*
 * Handles the block button on UserInfoActivity. After a debounce and a network check it shows a
 * confirmation dialog, and on confirm it adds the member to the block list through FriendProvider.
 * If the member was a friend (relationType 1), the friend relation is also removed, and both calls
 * must return 0. On success it flags friend data for refresh, turns the block button into an
 * unblock button, re-arms the add-friend button and sets relationType to 2. Results and errors are
 * shown as alerts stored in activity.popupDialog.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;
import com.nhn.ixrorio.android.nomad.myinfo.provider.FriendProvider;

/**
 * 차단 버튼 클릭 시 대응하는 클래스
 */
final class FriendAddClickListener implements View.OnClickListener {
	final UserInfoActivity activity;
	FriendAddClickListener(UserInfoActivity activity){
		this.activity = activity;
	}
	public final void onClick(final View v) {
		long currentTimeMillis = System.currentTimeMillis();
		// Taps less than 600 ms after the last accepted one are dropped. dialogClickTime lives on
		// the activity and FriendRequestClickListener uses the same field, so the window covers
		// both buttons. Example: a tap accepted at t=1000 blocks further taps until t=1600.
		if(currentTimeMillis >= activity.dialogClickTime + 600L){
			activity.dialogClickTime = currentTimeMillis;
			if(NetworkUtil.isConnectNetwork(activity.getApplicationContext()) == false)
				activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
			else {				
				// show() returns without waiting for the user, so the button stays disabled only
				// while the dialog is built and is enabled again right after.
				activity.blockButton.setEnabled(false);
				final FriendProvider f = new FriendProvider();
				
				AlertDialog.Builder checkDialog = new AlertDialog.Builder(activity);
				checkDialog.setTitle(activity.alarmTitle2);
				checkDialog.setMessage(activity.addBlockText);
				checkDialog.setPositiveButton(activity.okText, new DialogInterface.OnClickListener(){
					public final void onClick(DialogInterface dialog, int item) {
						// Connectivity is checked again because time may pass between opening the
						// dialog and confirming it.
						if(NetworkUtil.isConnectNetwork(activity.getApplicationContext()) == false)
							activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
						else{
							try{
								// 차단목록에 추가
								int addStatus = f.addRelation( (byte)2, activity.memberNo); 
								if(addStatus == NomadConstants.errorMaxInRelation ){
									activity.popupDialog = AlertUtil.openAlert(activity, activity.maxBlockText);
								}else if (activity.relationType == 1){
									// 친구 목록에서 제거
									int removeStatus = f.removeRelation((byte)1, activity.memberNo);
									// A limit status skips the removal and shows maxBlockText. Any
									// other add status still reaches the removal when the member
									// was a friend, and success needs both statuses to be 0.
									if(addStatus == 0 && removeStatus == 0){
										//친구정보에 대해서 새로고침을 위해서 true로 셋팅 한다.
										DataModifyChecker.setFriendsModify(true);
										
										activity.popupDialog = AlertUtil.openAlert(activity, activity.successBlockText);
										//버튼 셋팅
										activity.blockButton.setText(activity.blockRemoveText);
										// The button now unblocks. The add-friend button gets its
										// listener, page drawable and white text back, because
										// FriendRequestClickListener disables it after a friend
										// request.
										activity.blockButton.setOnClickListener(activity.blockRemoveClickListener);
										activity.addFriendButton.setOnClickListener(activity.addFriendClickListener);
										activity.addFriendButton.setBackgroundDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier("nomad_btn_page", "drawable", activity.getPackageName())));
										activity.addFriendButton.setTextColor(activity.getResources().getColor(activity.getResources().getIdentifier("white", "color", activity.getPackageName())));
										activity.addFriendButton.setEnabled(true);
										activity.addFriendButton.setText(activity.addFriendText);
										GlobalDataProvider.setRefreshFriendInfo();
										
										// 2 marks the member as blocked, which
										// FriendRequestClickListener checks before sending a
										// friend request.
										activity.relationType = 2;
									}else{
										// fail
										activity.popupDialog = AlertUtil.openAlert(activity, activity.failBlockText );
									}
								}else if(addStatus == 0){
									//친구정보에 대해서 새로고침을 위해서 true로 셋팅 한다.
									DataModifyChecker.setFriendsModify(true);
									
									activity.popupDialog = AlertUtil.openAlert(activity, activity.successBlockText);
									//버튼 셋팅
									activity.blockButton.setText(activity.blockRemoveText);
									activity.blockButton.setOnClickListener(activity.blockRemoveClickListener);
									activity.addFriendButton.setOnClickListener(activity.addFriendClickListener);
									activity.addFriendButton.setBackgroundDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier("nomad_btn_page", "drawable", activity.getPackageName())));
									activity.addFriendButton.setTextColor(activity.getResources().getColor(activity.getResources().getIdentifier("white", "color", activity.getPackageName())));
									activity.addFriendButton.setEnabled(true);
									activity.addFriendButton.setText(activity.addFriendText);
									GlobalDataProvider.setRefreshFriendInfo();
									
									activity.relationType = 2;
								}else{
									// fail
									activity.popupDialog = AlertUtil.openAlert(activity, activity.failBlockText );
								}
							}catch(Exception e){
								// An exception from either relation call ends in the generic
								// send-error alert and leaves the buttons and relationType
								// unchanged.
								activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
							}
						}
					}
				}).setNegativeButton(activity.cancelText, new FriendAddCancelClickListener());
				try {
					activity.popupDialog = checkDialog.show();
				} catch (Exception e) {
				}
				
				activity.blockButton.setEnabled(true);
			}
		}
	}
}
