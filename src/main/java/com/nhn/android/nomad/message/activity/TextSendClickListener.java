/*
 * Sends the chat text on click by calling sendMessageText with null instead of an explicit string.
 */
package com.nhn.android.nomad.message.activity;

import android.view.View;

final class TextSendClickListener implements View.OnClickListener {

    private ChattingActivity activity;

    TextSendClickListener(ChattingActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.sendMessageText(null);
    }

}
