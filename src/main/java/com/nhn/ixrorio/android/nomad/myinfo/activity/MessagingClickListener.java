/*
 * Opens the messaging screen for the viewed member through HSPUiLauncher, passing the member
 * number and nickname as query parameters, or shows the send-error alert when offline.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.view.View;

import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;

/**
 * 메세지 보내기 버튼 클릭 클래스
 */
final class MessagingClickListener implements View.OnClickListener {

	private UserInfoActivity activity;
	MessagingClickListener(UserInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(NetworkUtil.isConnectNetwork(activity.getApplicationContext()) == false)
			activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
		else{
			// Nothing happens until userProfile is loaded, since the nickname comes from it.
			if(activity.userProfile != null){
				String params = "?opponentsno=" + activity.memberNo + "&opponentnickname=" + activity.userProfile.nickname;
				HSPUiLauncher.sharedLauncher().show(activity.activity, "HSPUI://messaging" + params, activity.hideGNB);
			}
		}
	}

}
