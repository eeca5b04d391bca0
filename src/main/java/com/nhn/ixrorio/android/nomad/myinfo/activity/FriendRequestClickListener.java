/*
 * Handles the add-friend button on UserInfoActivity. After the shared 600 ms debounce and a
 * network check, it sends a friend relation through FriendProvider unless the member is blocked.
 * On success it flags friend data for refresh, greys out and disables the button and sets
 * relationType to 1. The limit status, other failures and exceptions are each reported as alerts.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.view.View;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;
import com.nhn.ixrorio.android.nomad.myinfo.provider.FriendProvider;

/**
 * 친구 추가 clickListener
 */
final class FriendRequestClickListener implements View.OnClickListener {
	private UserInfoActivity activity;
	FriendRequestClickListener(UserInfoActivity activity){
		this.activity = activity;
	}
	public final void onClick(final View v) {
		long currentTimeMillis = System.currentTimeMillis();
		if(currentTimeMillis >= activity.dialogClickTime + 600L){
			activity.dialogClickTime = currentTimeMillis;
			if(NetworkUtil.isConnectNetwork(activity.getApplicationContext()) == false)
				activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
			else{
				// relationType 2 means blocked (set by FriendAddClickListener), so no request is
				// sent and only an explanatory alert is shown.
				if(activity.relationType == 2){
					activity.popupDialog = AlertUtil.openAlert(activity, activity.friendsBlockAddText);
				}else{
					FriendProvider f = new FriendProvider();
					try{
						int status  = f.addRelation( (byte)1, activity.memberNo);
						if(status == NomadConstants.errorMaxInRelation ){
							activity.popupDialog = AlertUtil.openAlert(activity, activity.maxFriendText); 
						}else if(status == 0){
							//친구정보에 대해서 새로고침을 위해서 true로 셋팅 한다.
							DataModifyChecker.setFriendsModify(true);
							
							activity.addFriendButton.setTextColor(activity.getResources().getColor(activity.getResources().getIdentifier("buttonDiableText", "color", activity.getPackageName())));
							activity.addFriendButton.setBackgroundDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier("btn_page_disable", "drawable", activity.getPackageName())));
							// Removing the listener as well as disabling the button keeps a second
							// request from being sent for the same member.
							activity.addFriendButton.setOnClickListener(null);
							activity.addFriendButton.setEnabled(false);
							activity.addFriendButton.setText(activity.friendAddedText);
							GlobalDataProvider.setRefreshFriendInfo();
							// 1 marks the member as a friend, so a later block in
							// FriendAddClickListener also removes the friend relation.
							activity.relationType = 1;
						}else{
							// fail
							activity.popupDialog = AlertUtil.openAlert(activity, activity.failAddFriendText );
						}
					}catch(Exception e){
						activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
					}
				}
			}
		}
	}
}
