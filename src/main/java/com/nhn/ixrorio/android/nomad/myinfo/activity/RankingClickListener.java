/*
 * Opens the ranking screen through HSPUiLauncher with the game number, game name, mySno and
 * nickname in the query, or shows the send-error alert when offline.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.view.View;

import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;

final class RankingClickListener implements View.OnClickListener {

	private MyInfoActivity activity;
	RankingClickListener(MyInfoActivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		if(NetworkUtil.isConnectNetwork(activity.getApplicationContext()) == false)
			activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
		else{
			if(activity.profile != null){
				String params = "?gameno=" + activity.gameNo + "&gamename=" + activity.profile.gameName + "&sno=" + MyInfoBaseActivity.mySno + "&nickname=" + 	activity.profile.nickname ;
				HSPUiLauncher.sharedLauncher().show(activity.activity, "HSPUI://ranking" + params, 44, activity.hideGNB);
			}
		}
	}
}
