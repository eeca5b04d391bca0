/*
 * Handles the dialog's negative button by closing the push screen without opening the app.
 */
package com.nhn.android.nomad.message.activity;

import android.content.DialogInterface;
import android.os.Bundle;

final class NegativeClickListener implements DialogInterface.OnClickListener{
    private HSPPushActivity activity;
    private Bundle bundle;

    NegativeClickListener(HSPPushActivity activity, Bundle bundle){
        this.activity = activity ;
        this.bundle = bundle ;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dialog = null ;  

        // A missing "foreground" extra counts as true. Only an explicit false sends the whole task
        // to the back before finishing.
        if(bundle.getBoolean("foreground", true) != true){
            activity.moveTaskToBack(true) ;
        }

        activity.finish() ;
    }
}
