/*
 * Process-wide singleton that holds push state and links the app, the NPushMessaging service and
 * the server. requestSubscribe records the service ID, app name and context in fields and in the
 * "PushService" SharedPreferences, then subscribes. HSPPushHandler later reads the same fields and
 * preferences to build notifications and to restore state on keep-alive. Preference writes run on
 * one-off threads, so they may finish after the calling method returns. Listeners registered here
 * are called by HSPPushHandler when a push arrives while the app is in front.
 */
package com.ixrorio.hsp.mhg.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;

import com.ixrorio.hsp.mhg.MobileIxrorio;
import com.ixrorio.hsp.mhg.impl.HSPResHandler;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.util.Log;

import java.util.HashSet;
import java.util.Set;

import kr.ixrorio.android.npush.register.NPushMessaging;

public class HSPPushManager extends Handler {
    private static final String TAG = "HSPPushManager";
    
    /**
     * HSPPushHandler.onKeepAlive reads this file and these keys back, so renaming one breaks state
     * restoration.
     */
    public static final String SHARED_PREFERENCES_NAME = "PushService";
    public static final String KEY_SERVICE_ID = "ServiceID";
    public static final String KEY_LAUNCHER_ACTION = "LauncherAction";
    public static final String KEY_APP_NAME = "AppName";
    public static final String KEY_IS_KEEP_ALIVE = "isKeepAlive";
    
    private static HSPPushManager sInstance;
    private ICallback mCallback;
    private Context mContext;
    private String mServiceID;
    /**
     * Package-private so that HSPPushHandler can read it directly. Add and remove synchronize on
     * this instance.
     */
    Set<HSPReceivePushNotificationListener> mReceivePushNotificationListenerSet = new HashSet<HSPReceivePushNotificationListener>();
    private String mLauncherAction;
    private String mAppName;
    
    private HSPPushManager(){}
    
    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls cannot
     * create two.
     */
    public static synchronized HSPPushManager getInstance()
    {
        if(sInstance == null)
            sInstance = new HSPPushManager();
        
        return sInstance;
    }
    
    public String getServiceID()
    {
        return mServiceID;
    }
    
    public Context getContext()
    {
        return mContext;
    }
    
    public void setAppName(String appName)
    {
        mAppName = appName;
    }
    
    public String getAppName()
    {
        return mAppName;
    }
    
    public ICallback getCallback()
    {
        return mCallback;
    }
    
    public void registerCallback(ICallback callback)
    {
        mCallback = callback;
    }

    public interface ICallback
    {
        void onNotification(String message);
    }
    
    /**
     * Sets the action that getLaunchIntentForPush uses; when save is true, the value is persisted
     * off the calling thread. The thread reads the field when it runs, not the argument, so a
     * later call that lands first decides the stored value.
     */
    public void registerLauncher(final Context context, String launcherMainClassName, boolean save)
    {
        mLauncherAction = launcherMainClassName;
        
        if(save)
        {
            Thread thread = new Thread(new Runnable(){
                @Override
                public void run() {            
                    SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
                    Editor editor = sp.edit();
                    editor.putString(KEY_LAUNCHER_ACTION, mLauncherAction);
                    editor.commit();
                }
            });
            
            thread.start();
        }
    }

    /**
     * With a launcher action, builds an implicit intent for it limited to this package. Without
     * one, copies the package's launch intent from the PackageManager.
     */
    public Intent getLaunchIntentForPush(Context context)
    {
        Intent intent = null;
        
        Log.d(TAG, "getLaunchIntentForPush mLauncherAction : " + mLauncherAction);        
        
        if(mLauncherAction != null)
        {
            intent = new Intent(mLauncherAction);
            intent.setPackage(context.getPackageName());
        }

        else
            intent = new Intent(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        
        return intent;
    }
    
    /**
     * Always builds a fresh intent for the fixed alert action, limited to this package, so callers
     * get a non-null result.
     */
    public Intent getDefaultAlertIntent(Context context)
    {
        Intent intent = null;
        Log.d(TAG, "getDefaultAlertIntent");
       
        intent = new Intent ("ixrorio.nomad.message.push");
        intent.setPackage(context.getPackageName());           

        return intent;
    }
    
    /**
     * Stores the arguments in fields first so HSPPushHandler can use the app name right away. It
     * then persists them for keep-alive recovery and returns NPushMessaging's result without
     * waiting for the write.
     */
    public boolean requestSubscribe(final Context context, String appName, final String serviceID, final boolean isKeepAlive)
    {
        Log.d(TAG, "requestSubscribe("+appName+", "+serviceID+")");
        mServiceID = serviceID;
        mContext = context;
        mAppName = appName;
        
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {            
                SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
                Editor editor = sp.edit();
                editor.putString(KEY_APP_NAME, mAppName);
                editor.putString(KEY_SERVICE_ID, mServiceID);
                editor.putBoolean(KEY_IS_KEEP_ALIVE, isKeepAlive);
                editor.commit();
            }
        });
        
        thread.start();
        return NPushMessaging.requestSubscribe(context, serviceID, isKeepAlive);
        
    }
    
    /**
     * Blanks every saved key so that onKeepAlive skips its check afterwards. The unsubscribe uses
     * the in-memory service ID from requestSubscribe, not the saved one.
     */
    public boolean requestUnsubscribe(final Context context)
    {
        Log.d(TAG, "requestUnsubscribe");
        
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {            
                SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
                Editor editor = sp.edit();
                editor.putString(KEY_APP_NAME, "");
                editor.putString(KEY_SERVICE_ID, "");
                editor.putString(KEY_LAUNCHER_ACTION, "");
                editor.putBoolean(KEY_IS_KEEP_ALIVE, false);
                editor.commit();
            }
        });
        thread.start();
        
        return NPushMessaging.requestUnsubscribe(context, mServiceID);
    }
    
    /**
     * Hands the device token to MobileIxrorio with the other arguments null, and does nothing when
     * the container holds no instance.
     */
    public void registerPushClient(final String pushToken)
    {
        Log.i(TAG, "registerPushClient : " + pushToken);
        MobileIxrorio mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
        if (mobileIxrorio != null) {
            mobileIxrorio.registerPushClient(null, null, pushToken, null);
        }
    }
    
    public void registerPushDevice()
    {
        Log.i(TAG, "registerPushDevice");
        MobileIxrorio mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
        if (mobileIxrorio != null) {
            mobileIxrorio.registerPushDevice(null, null, null);
        }
    }
    
    /**
     * pushToken is not passed on; only the activity and the response handler reach MobileIxrorio.
     */
    public void unregisterPushClient(Activity activity, String pushToken, HSPResHandler resHandler)
    {
        Log.i(TAG, "unregisterPushClient");
        MobileIxrorio mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
        if (mobileIxrorio != null) {
            mobileIxrorio.unregisterPushClient(activity, null, resHandler);
        }
    }
    
    public void unregisterPushDevice(Activity activity, String pushToken, HSPResHandler resHandler)
    {
        Log.i(TAG, "unregisterPushDevice");
        MobileIxrorio mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
        if (mobileIxrorio != null) {
            mobileIxrorio.unregisterPushDevice(activity, null, resHandler);
        }
    }
    
    /**
     * Listeners are held in a HashSet, so adding the same listener twice keeps one entry, and it
     * is called once per push.
     */
    public synchronized void addPushNotificationReceiveListener(HSPReceivePushNotificationListener listener)
    {
        Log.i(TAG, "addPushNotificationReceiveListener");
        mReceivePushNotificationListenerSet.add(listener);
    }
    
    public synchronized void removePushNotificationReceiveListener(HSPReceivePushNotificationListener listener)
    {
        Log.i(TAG, "removePushNotificationReceiveListener");
        mReceivePushNotificationListenerSet.remove(listener);
    }
}
