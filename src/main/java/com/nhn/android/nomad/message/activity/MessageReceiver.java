/*
 * Handles chat broadcasts for an open ChattingActivity. A received message marks message data as
 * modified. When it comes from the current opponent, it is copied into activity.receivedMessage
 * and receiveMessage() is then called. A suspend broadcast closes activities through finishAll(),
 * and other actions are ignored.
 */
package com.nhn.android.nomad.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.util.Log;
import com.nhn.android.nomad.message.model.MessageRecord;

/**
 * 메시지 수신자
 */
final class MessageReceiver extends BroadcastReceiver {

	private ChattingActivity activity;

	MessageReceiver(ChattingActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		Log.i("Message",
				ChattingActivity.TAG + " onReceive() called with action :"
						+ intent.getAction());

		String action = intent.getAction();
		if ("NOMAD_ACTION_MESSAGE_RECEIVED".equals(action)) {
			DataModifyChecker.setMessageModify(true);

			// Messages from other senders only set the modify flag. A missing senderMemberNo reads
			// as 0 from the Bundle.
			if (activity.opponentNo == intent.getExtras().getLong(
					"senderMemberNo")) {
				activity.receivedMessage = new MessageRecord();
				activity.receivedMessage.setMessageNo(intent.getExtras()
						.getLong("messageNo"));
				activity.receivedMessage.setSendMemberNo(intent	.getExtras().getLong("senderMemberNo"));
				activity.receivedMessage.setReceiveMemberNo(intent.getExtras().getLong("receiverMemberNo"));
				activity.receivedMessage.setMessageType(intent.getExtras().getInt("messageContentType"));
				activity.receivedMessage.setMessage(intent	.getExtras().getString("messageContent"));
				activity.receivedMessage.setTime(intent	.getExtras().getString("timestamp"));
				activity.receiveMessage();
			}
		} else if ("NOMAD_ACTION_SUSPEND_RECEIVED".equals(action)) {
			activity.finishAll();
		}
	}

}
