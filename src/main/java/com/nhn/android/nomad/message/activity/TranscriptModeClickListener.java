/*
 * On click, waits 200 ms and then switches the chat list to always-scroll transcript mode, so
 * later additions scroll the list to the bottom. Any exception from that call is logged instead of
 * thrown.
 */
package com.nhn.android.nomad.message.activity;

import android.view.View;

import com.ixrorio.nomad.util.Log;

final class TranscriptModeClickListener implements android.view.View.OnClickListener {

    final ChattingActivity activity;
    
    TranscriptModeClickListener(ChattingActivity activity){
        this.activity = activity;
    }
    
	public final void onClick(View v) {
        activity.chatListView.postDelayed (new Runnable() {
                    public final void run() {
                        try {
                            activity.chatListView.setTranscriptMode(android.widget.ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        } catch (Exception e) { 
                        	Log.e(ChattingActivity.TAG, e.getLocalizedMessage(), e);
                        }
                    }
                }, 200);
	}
}
