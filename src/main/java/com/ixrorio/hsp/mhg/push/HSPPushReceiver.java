/*
 * Receives push-service broadcasts and forwards each one, with its extras and the application
 * context, to HSPPushHandler's message queue. The three known response actions map to the
 * notification, subscribe and unsubscribe codes. Any other action is treated as a keep-alive.
 */
package com.ixrorio.hsp.mhg.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

public class HSPPushReceiver extends BroadcastReceiver {
    public static final String TAG = "HSPPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "onReceive 2 : " + action);

        Message msg = HSPPushHandler.obtainMessage();
        Bundle bundle = intent.getExtras();
        // Uses the application context because the receiver's own context is valid only during
        // onReceive, and the message is handled later.
        msg.obj = context.getApplicationContext();
        msg.setData(bundle);
        
        boolean doSend = false;

        if (action.equals("kr.ixrorio.android.npush.intent.action.SUBSCRIBE_RES")) {
            msg.what = 1;
            doSend = true;
        } else if (action.equals("kr.ixrorio.android.npush.intent.action.UNSUBSCRIBE_RES")) {
            msg.what = 2;
            doSend = true;
        } else if (action.equals("kr.ixrorio.android.npush.intent.action.RECEIVE")) {
            msg.what = 0;
            doSend = true;
        } else {
            // Any unrecognized action is handled as a keep-alive; the service ID is only logged.
            msg.what = 3;
            String serviceId = null;
            
            if(bundle != null)
            {
                serviceId = bundle.getString("serviceID");
            }
            
            Log.i(TAG, "serviceId : " + serviceId);
            doSend = true;
        }
        
        if(doSend)
        {
            HSPPushHandler.sendMessage(msg);
        }
    }
}
