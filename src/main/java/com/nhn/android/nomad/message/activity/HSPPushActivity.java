/*
 * Shows a received push as a dialog that wakes the device and appears over the lock screen. The
 * dialog is built from the launching intent's extras: "title", "message", "notificationId" and
 * "foreground". The first onResume disables the keyguard and takes a wake lock. onPause gives both
 * back and, if the dialog is still up, closes the activity. The two click listeners share the
 * package-visible dialog field with this class and clear it before calling finish.
 */
package com.nhn.android.nomad.message.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.WindowManager;

import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;

/**
 * Shows a received push message as a dialog, also over the lock screen.
 */
public class HSPPushActivity extends Activity {
    public final static String TAG = "HSPPushActivity";
    
    /**
     * Package-private so the click listeners can null it. A non-null value in onPause means the
     * user left without pressing a button.
     */
    AlertDialog dialog = null;
    private KeyguardLock keyguardLock = null; 
    private WakeLock wakeLock = null; 
    /**
     * Guards the lock setup, so a later resume does not create a second keyguard lock or wake
     * lock.
     */
    private boolean locksAcquired = false;
    /**
     * Set once the dialog is built, so onPause only undoes locks when the dialog reached the
     * screen.
     */
    private boolean dialogShown = false;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // Lets this window draw on top of the keyguard, so the dialog is visible without
        // unlocking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) ;
    }
 
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
    }
    @Override
    public void onRestart() {
        super.onRestart();
        Log.i(TAG, "onRestart");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume ");
        // The first resume unlocks and wakes the screen, and the dialog shows as soon as the
        // screen opens (once; a pause with it up ends the activity).
        if(locksAcquired == false) {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE); 
            keyguardLock = keyguardManager.newKeyguardLock(TAG); 
            keyguardLock.disableKeyguard(); 

            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE); 
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, not only keeps
            // it on. SCREEN_BRIGHT keeps it at full brightness.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP , "My Tag");

            wakeLock.acquire() ;
            locksAcquired = true ;
        }
        if(dialog == null){
            dialogShown = true ;

            // Expects the launching intent to carry extras. The clone is what both listeners
            // receive, so they read the same values the dialog showed.
            Bundle data = (Bundle)getIntent().getExtras().clone();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(data.getString("title"));
            alertDialogBuilder.setMessage(data.getString("message"));

            alertDialogBuilder.setPositiveButton(
                    StringUtil.getFormatString(this.getApplicationContext(), "nomad_base_msg_alert_positive_button"),
                    new PositiveClickListener(HSPPushActivity.this, data));

            alertDialogBuilder.setNegativeButton(
                    StringUtil.getFormatString(this.getApplicationContext(), "nomad_base_msg_alert_negative_button"),
                    new NegativeClickListener(HSPPushActivity.this, data));

            dialog = alertDialogBuilder.show();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");

        // Releases the wake lock only if it is still held and re-enables the keyguard at most
        // once, because keyguardLock is nulled afterwards.
        if(dialogShown) {
            if(wakeLock != null && wakeLock.isHeld()) { 
                wakeLock.release(); 
            }

            if(keyguardLock != null) { 
                keyguardLock.reenableKeyguard(); 
                keyguardLock = null;
            }
        }

        // If a button was pressed, its listener has already nulled dialog and finished, so this
        // branch does not run.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null ;

            finish() ;
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }    

    private void showPushDialog(Bundle data) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(data.getString("title"));
        alertDialogBuilder.setMessage(data.getString("message"));

        alertDialogBuilder.setPositiveButton(
                StringUtil.getFormatString(this.getApplicationContext(), "nomad_base_msg_alert_positive_button"),
                new PositiveClickListener(HSPPushActivity.this, data));

        alertDialogBuilder.setNegativeButton(
                StringUtil.getFormatString(this.getApplicationContext(), "nomad_base_msg_alert_negative_button"),
                new NegativeClickListener(HSPPushActivity.this, data));

        dialog = alertDialogBuilder.show();
    }

}
