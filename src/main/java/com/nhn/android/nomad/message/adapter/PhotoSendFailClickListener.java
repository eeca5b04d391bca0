/*
 * Opens the resend/delete dialog for a failed photo. It hands itself to both button listeners so
 * they can read the adapter, record and position.
 */
package com.nhn.android.nomad.message.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.nhn.android.nomad.message.model.MessageRecord;

final class PhotoSendFailClickListener implements View.OnClickListener {

    final ChatAdapter adapter;
    final MessageRecord messageItem;
    final int position;

    PhotoSendFailClickListener(ChatAdapter adapter, MessageRecord messageItem, int position){
        this.adapter = adapter;
        this.messageItem = messageItem;
        this.position = position;
    }
    public final void onClick(View v) {
		// 메시지 입력시 한번만 입력되도록 하기 위한 처리 START
		
    	if (adapter.sending) return;
		
		final long time = System.currentTimeMillis();
		
		// Clicks within 1100 ms of the last accepted one are dropped. For example, a click
		// accepted at 10000 ms blocks others until 11100 ms.
		if(time < adapter.lastDialogTime+600+500) return;
	
		adapter.lastDialogTime = time;
		
		// 메시지 입력시 한번만 입력되도록 하기 위한 처리 END
    	
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(adapter.getContext());

        alertBuilder.setMessage(adapter.resendDescription);
        alertBuilder.setPositiveButton(adapter.resendButtonText, new PhotoResendListener(this))
                    .setNegativeButton(adapter.deleteButtonText, new PhotoDeleteListener(this));
        
        // A failure to show the dialog is swallowed, and adapter.dialog keeps its old value.
        try{
        	adapter.dialog = alertBuilder.show();
        }catch(Exception e){
        	
        }
    }
}
