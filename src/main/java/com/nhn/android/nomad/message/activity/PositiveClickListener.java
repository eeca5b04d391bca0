/*
 * Handles the dialog's positive button. It removes the matching notification, opens the app's push
 * launch intent with the push extras, and closes the dialog activity.
 */
package com.nhn.android.nomad.message.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ixrorio.hsp.mhg.push.HSPPushManager;

final class PositiveClickListener implements DialogInterface.OnClickListener{
    private HSPPushActivity activity;
    private Bundle bundle;

    PositiveClickListener(HSPPushActivity activity, Bundle bundle){
        this.activity = activity ;
        this.bundle = bundle ;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NotificationManager manager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses "notificationId" from the extras. If that key is absent, getInt returns 0.
        manager.cancel(bundle.getInt("notificationId")) ;

        Intent aIntent = HSPPushManager.getInstance().getLaunchIntentForPush(activity) ;
        // SINGLE_TOP with CLEAR_TOP brings an existing instance of the target activity to the
        // front and removes the activities above it, instead of stacking a new copy.
        aIntent.addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
        aIntent.putExtras(bundle) ;

        activity.startActivity(aIntent) ;
        // Clearing the shared field before finish stops onPause from dismissing the dialog and
        // calling finish a second time.
        activity.dialog = null ;
        activity.finish() ;
    }
}
