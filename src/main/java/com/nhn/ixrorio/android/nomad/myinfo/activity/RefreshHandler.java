package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 메시지를 받으면 GameRecordInfoActivity 의 회원 정보를 갱신한다.<br>
 */
final class RefreshHandler extends Handler {

    /**
     * Every message, whatever its what or arguments, triggers the same refresh.
     */
    private GameRecordInfoActivity activity = null;

    /**
     * @param activity - GameRecordInfoActivity 인스턴스
     */
    RefreshHandler(GameRecordInfoActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        // This runs on the looper the handler was bound to when it was constructed.
        activity.updateMemberInfo();
    }
}
