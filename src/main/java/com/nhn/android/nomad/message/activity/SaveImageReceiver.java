/*
 * Handles the two broadcasts that SaveImageActivity registers for while it is in the foreground. A
 * message-received broadcast whose senderMemberNo equals the activity's memberNo sets the
 * new-message flag in MessageReceiverHolder. A suspend broadcast finishes the activity, and any
 * other action is ignored.
 */
package com.nhn.android.nomad.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixrorio.nomad.activity.MessageReceiverHolder;
import com.ixrorio.nomad.util.Log;

/**
 * @see BroadcastReceiver
 */
final class SaveImageReceiver extends BroadcastReceiver {

    private SaveImageActivity activity = null;

    SaveImageReceiver(SaveImageActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public final void onReceive(Context context, Intent intent) {
        Log.i("Message", "SaveImageActivity onReceive() called with action :" + intent.getAction());
		
		String action = intent.getAction();
		if("NOMAD_ACTION_MESSAGE_RECEIVED".equals(action)) {
			long imageOpponentMemberNo = this.activity.memberNo;
			Bundle bundle = intent.getExtras();
			// A missing extra reads as 0, which matches only when the activity's memberNo is also
			// 0.
			long opponentNo = bundle.getLong("senderMemberNo");
			// 이미지를 보여주고 있는 회원이 온 메세지 회원과 동일한 경우 새 메세지 flag
			if(imageOpponentMemberNo == opponentNo) {
				MessageReceiverHolder.setNewMessage(true);
			}
		} else {
			// 회원 상태 삭제 이벤트에 대한 처리
			if("NOMAD_ACTION_SUSPEND_RECEIVED".equals(action)) {
				this.activity.finish();
			}
		}
	}

}
