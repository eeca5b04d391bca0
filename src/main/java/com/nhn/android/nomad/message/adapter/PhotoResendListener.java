/*
 * Resend choice of the photo failure dialog. It marks the adapter as sending, removes the failed
 * record from the list and hands the photo back to ChattingActivity.
 */
package com.nhn.android.nomad.message.adapter;

import android.content.DialogInterface;
import android.net.Uri;

import com.nhn.android.nomad.message.activity.ChattingActivity;
import com.nhn.android.nomad.message.model.MessageRecord;

import java.io.File;

final class PhotoResendListener implements DialogInterface.OnClickListener {

    private PhotoSendFailClickListener parentListener;
    
    PhotoResendListener(PhotoSendFailClickListener parentListener){
        this.parentListener = parentListener;
    }

    public final void onClick(DialogInterface dialog, int which) {
    	// Set first so photo fail icons ignore clicks until setSending(false) is called.
    	parentListener.adapter.sending = true;
    	
        ChattingActivity activity = (ChattingActivity) parentListener.adapter.context;
        // A record with no message string is resent from its local file and output URI, read
        // before removal. Otherwise the record itself is reset to status 0 and resent with true.
        if (parentListener.messageItem.getMessage() == null) {
            File originalFile = parentListener.adapter.messageRecords.get(parentListener.position).getFile();
            Uri uri = parentListener.adapter.messageRecords.get(parentListener.position).getOutputFileUri();
            
            parentListener.adapter.messageRecords.remove(parentListener.position);
            parentListener.adapter.notifyDataSetChanged();
            
            activity.sendMessageImage(originalFile, uri);
        } else {
            MessageRecord messageItem = parentListener.adapter.messageRecords.get(parentListener.position);
            messageItem.setSendStatus(0);

            parentListener.adapter.messageRecords.remove(parentListener.position);
            parentListener.adapter.notifyDataSetChanged();

            activity.sendMessageImage(messageItem, true);
        }
    }
}
