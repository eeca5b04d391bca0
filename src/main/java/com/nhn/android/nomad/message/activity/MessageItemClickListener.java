/*
 * Handles a tap on a message row. After a network check, it reads the logged-in member number from
 * MobileIxrorioImpl and takes the other party of the tapped message as the opponent. It then opens
 * the messaging screen for that opponent through HSPUiLauncher, passing the receiver nickname. A
 * missing login or any exception shows the send-data error and finishes the activity, while a
 * missing nickname makes the tap do nothing.
 */
package com.nhn.android.nomad.message.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;

final class MessageItemClickListener implements AdapterView.OnItemClickListener {

    private CommonActivity activity;

    MessageItemClickListener(CommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View position, int clickPostion, long row) {
        Log.i("Message", "GMessage Sender : " + activity.messages.get(clickPostion).getSendMemberNo());
        Log.i("Message", "GMessage Receiver : " + activity.messages.get(clickPostion).getReceiveMemberNo());

        // 네트워크 정상 체크
        if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
            activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
            return;
        } else {

            long opponentNo = 0;
            long memberNo = 0;

            try {
                MobileIxrorioImpl mgh = MHGContainer.getInstance().getMobileIxrorio();
                boolean result = true;
                // Only a non-null, logged-in instance clears result; otherwise memberNo stays 0
                // and the error path runs.
                if (mgh != null && mgh.isLogined()) {
                    memberNo = mgh.getMemberNo();
                    result = false;
                }

                if (result) {
                    activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
                    activity.finish();
                    return;
                }

                // This uses the same rule as ChoiceDialogListener: the opponent is whichever side
                // of the message is not the current member.
                if (activity.messages.get(clickPostion).getSendMemberNo() == memberNo) {
                    opponentNo = activity.messages.get(clickPostion).getReceiveMemberNo();
                } else {
                    opponentNo = activity.messages.get(clickPostion).getSendMemberNo();
                }
            } catch (Exception e) {
                activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
                activity.finish();
                return;
            }

            String opponentsnickname = activity.messages.get(clickPostion).getReceiveMemberNickname();
            // A null or empty receiver nickname returns without any alert and without finishing
            // the activity.
            if (opponentsnickname == null || opponentsnickname.length() == 0) {
                return;
            } else {
                String extra = "?opponentsno=" + opponentNo + "&opponentnickname=" + activity.messages.get(clickPostion).getReceiveMemberNickname();
                HSPUiLauncher.sharedLauncher().show(activity.activity, "HSPUI://messaging" + extra, activity.hideGNB);
            }
        }
    }
}
