/*
 * Resend choice of the text failure dialog. It reads the failed text, removes its record and
 * redraws, then asks the activity to send that text again.
 */
package com.nhn.android.nomad.message.adapter;

import android.content.DialogInterface;

final class TextResendListener implements DialogInterface.OnClickListener {
    
    private TextSendFailClickListener parentListener;
    
    TextResendListener(TextSendFailClickListener parentListener){
        this.parentListener = parentListener;        
    }

    public final void onClick(DialogInterface dialog, int which) {
        String text = parentListener.adapter.messageRecords.get(parentListener.position).getMessage();
        parentListener.adapter.messageRecords.remove(parentListener.position);
        parentListener.adapter.notifyDataSetChanged();

        parentListener.adapter.activity.sendMessageText(text);
    }
}
