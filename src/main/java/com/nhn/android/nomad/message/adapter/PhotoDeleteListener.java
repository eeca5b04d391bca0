/*
 * Delete choice of the photo failure dialog. It removes the record at the stored position from the
 * adapter's list and redraws the rows.
 */
package com.nhn.android.nomad.message.adapter;

import android.content.DialogInterface;

final class PhotoDeleteListener implements DialogInterface.OnClickListener {

    private PhotoSendFailClickListener parentListener;
    
    PhotoDeleteListener(PhotoSendFailClickListener parentListener){
        this.parentListener = parentListener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        parentListener.adapter.messageRecords.remove(parentListener.position);
        parentListener.adapter.notifyDataSetChanged();
    }
}
