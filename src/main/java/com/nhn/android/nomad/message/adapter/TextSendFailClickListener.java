/*
 * Opens the resend/delete dialog for a failed text message, passing itself to both button
 * listeners so they can reach the adapter and position. Unlike the photo version, it has no
 * sending or time check, and a failure to show the dialog is swallowed.
 */
package com.nhn.android.nomad.message.adapter;

import android.app.AlertDialog;
import android.view.View;

final class TextSendFailClickListener implements View.OnClickListener {

    final ChatAdapter adapter;
    final int position;
    
    TextSendFailClickListener(ChatAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }
    public final void onClick(View v) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(adapter.getContext());

        alertBuilder.setMessage(adapter.resendDescription);
        
        alertBuilder.setPositiveButton(adapter.resendButtonText, new TextResendListener(this))
        .setNegativeButton(adapter.deleteButtonText, new TextDeleteListener(this));
        
        try{
        	adapter.dialog = alertBuilder.show();
        }catch(Exception e){
        	
        }
    }
}
