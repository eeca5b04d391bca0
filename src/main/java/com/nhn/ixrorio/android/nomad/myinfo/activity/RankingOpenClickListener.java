package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.Intent;
import android.view.View;

import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRankingInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingInfoList;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;

/**
 * 랭킹 오픈 처리를 하는 구현체이다.<br>
 * 랭킹은 단일 랭킹이 존재하는 게임과 복수의 랭킹이 존재하는 게임으로 나뉘기 때문에 1개 이상일 경우 및 1개 경우에 따라서 다른 Activity를 띄워줘야한다. 이에 필요한 분기 처리
 * 를 담당하게 된다.<br>
 */
final class RankingOpenClickListener implements View.OnClickListener {

    /**
     * The listener keeps this activity for its whole life. Every field it reads and every dialog
     * it shows goes through it.
     */
    private UserInfoActivity activity = null;

    /**
     * @param activity - UserInfoActivity 인스턴스
     */
    RankingOpenClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        /**
         * 네트워크 체크 후 연결된 상태일 경우 진행, 아닐 경우 사용자 안내.
         */
        if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
            // The alert is stored in popupDialog, so the activity holds a reference to the dialog
            // that is currently open.
            activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
        } else {
            // Each click builds a fresh request and response. syncCall fills the response, and its
            // return value then replaces it.
            ReqGetRankingInfoList rankingInfoListRequest = new ReqGetRankingInfoList();
            AnsGetRankingInfoList rankingInfoListResponse = new AnsGetRankingInfoList();

            try {
                // The header must be filled before the call. gameNo selects which game's ranking
                // list comes back.
                NomadConnector connector = NomadConnector.getInstance();
                connector.makeHeader(rankingInfoListRequest.header);

                rankingInfoListRequest.gameNo = activity.gameNo;
                // syncCall blocks until the answer arrives. Any exception, including a failed
                // cast, shows the send-data alert and returns before the branch below.
                rankingInfoListResponse = (AnsGetRankingInfoList)connector.syncCall(rankingInfoListRequest,
                        rankingInfoListResponse);
            } catch (Exception e) {
                activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
                return;
            }

            /**
             * 1개인경우에는 랭킹만 보여주는 RankingFrameActivity를 호출.<br>
             * 그 외의 경우 GameRankingActivity를 호출..
             */
            if (rankingInfoListResponse.rankingInfoList.size() == 1) {
                // Exactly one ranking opens RankingFrameActivity. Zero or several rankings open
                // GameRankingActivity.
                Intent rankingIntent = new Intent(activity.getApplicationContext(), RankingFrameActivity.class);

                // CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task instead of
                // stacking another. hideGNB is passed on so the next screen keeps the same GNB
                // visibility.
                rankingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                rankingIntent.putExtra("hideGNB", activity.hideGNB);
                activity.startActivityForResult(rankingIntent, 49);
            } else {
                Intent rankingIntent = new Intent(activity.getApplicationContext(), GameRankingActivity.class);

                rankingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                rankingIntent.putExtra("hideGNB", activity.hideGNB);
                activity.startActivityForResult(rankingIntent, 44);
            }
        }
    }

}
