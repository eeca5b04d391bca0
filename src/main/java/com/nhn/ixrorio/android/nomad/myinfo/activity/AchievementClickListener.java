/*
 * On a tap in MyInfoActivity, shows the send-error alert when there is no network, and otherwise
 * opens the achievement screen through HSPUiLauncher with the game and the user's profile in the
 * query string.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.Intent;
import android.view.View;

import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;

final class AchievementClickListener implements View.OnClickListener {
	private MyInfoActivity activity;
	AchievementClickListener(MyInfoActivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		if(NetworkUtil.isConnectNetwork(activity.getApplicationContext()) == false)
			activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
		else{
			Intent intent = new Intent(activity.getApplicationContext(), ChallengeActivity.class);
			// Without a loaded profile the tap does nothing. The query carries the game number and
			// name, the static mySno and the nickname.
			if(activity.profile != null){
				String params = "?gameno=" + activity.gameNo + "&gamename=" + activity.profile.gameName + "&sno=" + MyInfoBaseActivity.mySno + "&nickname=" + 	activity.profile.nickname ;
				HSPUiLauncher.sharedLauncher().show(activity.activity, "HSPUI://achievement" + params, 48, activity.hideGNB);
			}
		}
	}
}
