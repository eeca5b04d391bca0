/*
 * Handles a click on the opponent's user info in the chat screen. If the network is up, it passes
 * the activity's opponentNo to callUserInfoClick; otherwise it stores a send-data error alert in
 * the activity's popupDialog.
 */
package com.nhn.android.nomad.message.activity;

import android.view.View;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;

final class ChattingUserInfoListener implements View.OnClickListener {

    private ChattingActivity activity;

    ChattingUserInfoListener(ChattingActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // 네트워크 정상 여부를 체크
        if (NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
            activity.callUserInfoClick(null, activity.opponentNo);
        } else {
            activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
        }
    }

}
