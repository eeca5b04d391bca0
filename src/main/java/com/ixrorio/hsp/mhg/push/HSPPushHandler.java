/*
 * Turns push-service events into app behaviour on a single Handler thread. HSPPushReceiver packs
 * each broadcast into a Message from obtainMessage and posts it with sendMessage. sPushHandler
 * then dispatches on msg.what to subscribe, unsubscribe, notification or keep-alive handling, with
 * msg.obj carrying the Context. A notification goes to the registered listeners when the app is in
 * the foreground with the screen on. Otherwise it raises a toast or the default alert activity,
 * and then a status-bar notification. The state it reads, such as the app name, launcher action
 * and listener set, lives in the HSPPushManager singleton or its SharedPreferences.
 */
package com.ixrorio.hsp.mhg.push;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kr.ixrorio.android.npush.register.NPushMessaging;

import org.json.JSONObject;

public class HSPPushHandler {
    /**
     * Created with no Looper argument, so it runs messages on the Looper of the thread that first
     * initializes this class. All message handling below therefore runs on that thread.
     */
    static Handler sPushHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            // These what codes must match the ones HSPPushReceiver sets (0 notification, 1
            // subscribe, 2 unsubscribe, 3 keep-alive). Any other code is silently ignored.
            switch(msg.what) {
                case PUSH_NOTIFICATION:
                    onNotification((Context)msg.obj, msg.getData());
                    break;
                case ON_SUBSCRIBE:
                    onSubscribe(msg.getData());
                    break;
                case ON_UNSUBSCRIBE:
                    onUnsubscribe(msg.getData());
                    break;
                case KEEP_ALIVE:
                    onKeepAlive((Context)msg.obj);
                    break;
            }
        }
    };
    public static final int PUSH_NOTIFICATION = 0;
    public static final int ON_SUBSCRIBE = 1;
    public static final int ON_UNSUBSCRIBE = 2;
    public static final int KEEP_ALIVE = 3;

    public static final String TAG = "HSPPushHandler";

    /**
     * Returns true when a running process has this application's process name and foreground
     * importance. Matching is by processName, so only the app's main process counts.
     */
    private static boolean isForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        boolean bForeground = false;

        ApplicationInfo ai = context.getApplicationInfo();

        for (Iterator<RunningAppProcessInfo> it = appProcesses.iterator(); it
                .hasNext();) {
            RunningAppProcessInfo appProcess = it.next();
            if (appProcess.processName.equals(ai.processName)
                    && appProcess.importance == 100/* RunningAppProcessInfo.IMPORTANCE_FOREGROUND */) {
                bForeground = true;
            }
        }
        return bForeground;
    }
    
    private static boolean isScreenOn(Context context){
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);      
        return pm.isScreenOn();
    }
    
    /**
     * The push service's targetId extra is the device token, which is forwarded to server
     * registration through HSPPushManager.
     */
    public static void onSubscribe(Bundle data) {
        String deviceToken = data.getString("targetId");
        Log.i(TAG, "onSubscribe: " + deviceToken);
        HSPPushManager.getInstance().registerPushClient(deviceToken);
    }
    
    public static void onUnsubscribe(Bundle data) {
        Log.i(TAG, "onUnsubscribe");
    }
    
    /**
     * The title comes from the in-memory app name, then the package label, then the literal "HSP".
     * The JSON payload supplies message, badge and id, and fields read before a parse failure keep
     * their values. For example, {"content":"hi","badge":3} gives message "hi", badge 3 and id 0,
     * because reading the missing id throws.
     */
    public static void onNotification(Context context, Bundle data) {
        Log.i(TAG, "onNotification");
        
        String json = null;
        json = data.getString("message");             
        String title = HSPPushManager.getInstance().getAppName();
        String message = null;
        int badge = 0;        
        int notificationId = 0;

        if(title == null || title.length() == 0)
        {
            PackageManager pm = context.getPackageManager();
            try {
                title = pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)).toString();
            } catch (NameNotFoundException e) {
                e.printStackTrace();
                title = "HSP";
            }            
        }
        
        if(json != null)
        {
            try {
                JSONObject jObject = new JSONObject(json);
                message = jObject.getString("content");
                badge = jObject.getInt("badge");
                notificationId = jObject.getInt("id");
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            } 
        }

        // These extras ride on both the alert intent and the notification's launch intent, so
        // whichever activity opens can see the title, message, id and foreground state.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putInt("notificationId", notificationId);
        
        boolean foreground = isForeground(context);
        bundle.putBoolean("foreground", foreground);
        
        Log.i(TAG, "onNotification isForeground : " + isForeground(context) + " isScreenOn : " + isScreenOn(context));
        // With the app in the foreground and the screen on, only the listeners handle the push;
        // the return skips the status-bar notification.
        if (isForeground(context) && isScreenOn(context)) {
            Set<HSPReceivePushNotificationListener> listenerSet = HSPPushManager.getInstance().mReceivePushNotificationListenerSet;
            
            // Iterates over a copy so that a listener which adds or removes listeners during its
            // callback cannot cause a ConcurrentModificationException on the live set.
            for(HSPReceivePushNotificationListener listener : new ArrayList<HSPReceivePushNotificationListener>(listenerSet))
            {
            	listener.onPushNotificationReceive(notificationId, badge, message);
            }
            return;
        }
        else if (isScreenOn(context)) {
            // Foreground가 아닐 경우 토스트 출력
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            // Screen on but app in the background: shows a centered long toast, then falls through
            // and posts the notification as well.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        else {
            // Screen off: starts the default alert activity at once, then still posts the
            // notification below.
            Intent pushIntent = HSPPushManager.getInstance().getDefaultAlertIntent(context);
            if (pushIntent != null) {
                Log.i(TAG, "onNotification pushIntent is not null");
                pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                pushIntent.putExtras(bundle);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per matching
                // intent and replaces its extras with this push's bundle.
                PendingIntent pushPendingIntent = PendingIntent.getActivity(context, 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                
                try {
                    pushPendingIntent.send();
                }
                catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
            else
                Log.i(TAG, "onNotification pushIntent is null");
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = context.getApplicationInfo().icon;
        Notification notification = new Notification(icon, title, System.currentTimeMillis());
        Intent launchIntent = HSPPushManager.getInstance().getLaunchIntentForPush(context);

        // A notification is posted only when a launch intent exists; tapping it opens that intent
        // with the same extras.
        if (launchIntent != null) {
            launchIntent.putExtras(bundle);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(context, title, message, pendingIntent);
            
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.sound = Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "0");
            // Vibration pattern: start at once, vibrate 100 ms, pause 200 ms, vibrate 200 ms. The
            // LED then blinks green, 300 ms on and 1000 ms off.
            notification.vibrate = new long[] { 0, 100, 200, 200 };
            notification.ledARGB = 0xFF00FF00;
            notification.ledOnMS = 300;
            notification.ledOffMS = 1000;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            
            // Cancelling and then notifying with the same id replaces any earlier notification
            // from a push with that id. Pushes without an id all share id 0, so they replace each
            // other.
            notificationManager.cancel(notificationId);
            notificationManager.notify(notificationId, notification);
        }
    }
    
    /**
     * Restores manager state after a process restart. The launcher action is first cleared to an
     * empty string. A background thread then reloads the launcher action and app name from
     * SharedPreferences and asks the push service for a keep-alive check.
     */
    public static void onKeepAlive(final Context context) {
        Log.i(TAG, "onKeepAlive");
        HSPPushManager.getInstance().registerLauncher(context, "", false);

        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                SharedPreferences sp = context.getSharedPreferences(HSPPushManager.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
                String serviceID = sp.getString(HSPPushManager.KEY_SERVICE_ID, "");
                String launcherAction = sp.getString(HSPPushManager.KEY_LAUNCHER_ACTION, null);
                String appName = sp.getString(HSPPushManager.KEY_APP_NAME, null);
                
                Log.i(TAG, "onKeepAlive ServiceID : " + serviceID + " appName : " + appName);
                
                HSPPushManager.getInstance().registerLauncher(context, launcherAction, false);
                HSPPushManager.getInstance().setAppName(appName);
                
                // A service ID is present only after requestSubscribe has saved one.
                // requestUnsubscribe writes an empty string, so no check is requested after
                // unsubscribing.
                if(serviceID != null && serviceID.length() > 0)
                    NPushMessaging.requestCheckKeepAlive(context, serviceID);
            }
        });
        thread.start();
    }
    
    /**
     * Callers fill in what, obj and data, then pass the message to sendMessage, which queues it
     * for sPushHandler.
     */
    public static Message obtainMessage()
    {
        return sPushHandler.obtainMessage();
    }
    
    public static boolean sendMessage(Message msg)
    {
        return sPushHandler.sendMessage(msg);
    }
}
