package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.Intent;
import android.view.View;

import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;

/**
 * 즐겨찾기의 Compare 버튼 처리에 대한 Event Listener 구현체 이다.
 */
final class CompareOpenClickListener implements View.OnClickListener {

    /**
     * The listener reads gameNo, nickName, aq, memberNo, myMemberNo and userProfile from this activity
     * at click time, not at construction.
     */
    private UserInfoActivity activity = null;

    /**
     * @param activity - UserInfoActivity 인스턴스
     */
    CompareOpenClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // 네트워크 체크 후 연결된 상태일 경우 진행, 아닐 경우 사용자 안내.
        if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
            activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
        } else {
            Intent activtyIntent = new Intent(activity.getApplicationContext(), ChallengeCompareActivity.class);
            // opponentNickName is static, so it is shared by every MyInfoBaseActivity. It is set
            // here, to the logged-in member's nickname, before the URL below reads it back.
            MyInfoBaseActivity.opponentNickName = activity.aq;

            // Without a userProfile nothing is launched, and the click has no visible effect.
            if (activity.userProfile != null) {
                String challengeUrlParams = "?gameno=" + activity.gameNo + "&gamename=" + activity.userProfile.gameName + "&ownersno="
                        + activity.memberNo + "&ownernickname=" + activity.nickName + "&opponentsno=" + activity.myMemberNo
                        + "&opponentnickname=" + MyInfoBaseActivity.opponentNickName;
                // The parameters are joined without encoding. Owner gets memberNo and opponent
                // gets myMemberNo, each with its nickname.
                HSPUiLauncher.sharedLauncher().show(activity.activity, "HSPUI://achievement.compare" + challengeUrlParams,
                        48, activity.hideGNB);
            }
        }
    }

}
