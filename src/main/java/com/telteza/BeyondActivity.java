/*
 * Hosts a full-screen activity whose content is one AbsoluteLayout, and moves work from other
 * threads onto the UI thread through one shared static Handler. Static methods such as
 * requestAdView, showAdView, showDialog and toShowToast only build a Message and post it. The
 * handler made in CreateHandler switches on msg.what and calls the matching instance method, which
 * then touches ads, dialogs, the web view or the input box. onCreate must run first, because it
 * sets the static context and handler that every poster uses. Key codes are translated both ways
 * between Android KeyEvent codes and the app's own numeric key scheme.
 */
package com.telteza;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.Toast;

import com.telteza.ad.AdMgr;
import com.telteza.screen.ScreenConfig;
import com.telteza.util.MessageInfo;

public class BeyondActivity extends GGPurchaseActivity {
	
	/**
	 * Set to true in onCreate only when the carrier property reads "BEYOND" and the license
	 * property reads "YES"; otherwise it keeps its current value.
	 */
	public static boolean CONFIG_BUILD_SDK = false;
	public final static int RIGHTLOGO_WAITING = 1;
	public final static int BEYONDLOGO_WAITING = 2;
	public final static int ALLLOGO_COMPLETED = 0;
	static int logoState = 0;
	static int randomKey = 0;
	static int restDays = 0;
	
	/**
	 * Message.what codes the posters set and the handler from CreateHandler dispatches on.
	 */
	public final static int REMOVE_AD = 201;
	
	public final static int SHOW_AD = 210;
	public final static int HIDE_AD = 211;
	public final static int MESSAGE = 300;
	public final static int SHOW_DIALOG = 220;
	public final static int EXIT_ACTIVITY = 444;
	public final static int RETRY_KAFINIT = 445;
	public static final int EDIT_SETTEXT = 101;
	public static final int EDIT_SETPOSITION = 102;
	public static final int EDIT_SHOWSWIP = 103;
	public static final int ADD_AD = 200;
	
	public static final int SHOWANNUN = 120;
	public static final int OPEN_URL = 997;
	public static final int SHOW_TOAST = 998;
	
	public final static int TEST_MSG = 999;
	public final static int SOCKET_CONNECT = 1000;
	public final static int APP_START = 501;
	
	static JletBridge app = null;
	/**
	 * Set to this activity at the start of onCreate. ShowToast, onHideSUI and the ad calls read
	 * it, so they need onCreate to have run.
	 */
	public static Context context = null;
	static boolean isAppCreaed = false;
	static Configuration config = null;
	/**
	 * Layout created in onCreate and used as the content view; ads and the web view are added to
	 * it at absolute pixel positions.
	 */
	protected static ViewGroup vg = null;
	/**
	 * Created by CreateHandler inside onCreate. The static posters dereference it, so calling any
	 * of them before onCreate throws NullPointerException.
	 */
	protected static Handler handler = null;
	protected static Point gameDisplaySize = null;
	static String carrier = null;
	static BeyondActivity instance = null;
	static boolean isAppHandleReturnKey = false;
	/**
	 * When true, getWipiKeyCode maps the volume keys to -13 and -14; when false they map to 0 like
	 * any unmapped key.
	 */
	static boolean isAppHandleSIDEKey = false;
	
	// app's main class
	String main_class = null;
	
	protected SensorManager mSensorManager;
	/**
	 * Non-null exactly while enableSensor has a listener registered.
	 */
	private Sensor mSensor = null;
	protected ScreenConfig scrConfig = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Context and handler are set before super.onCreate, so they are already in place for
		// anything the superclass's onCreate calls.
		context = this;
		CreateHandler();
		
		super.onCreate(savedInstanceState);
		
		// get carrier type
		carrier = BeyondBridge.getSystemProperty0("carrier");
		
		if(carrier.equals("BEYOND"))
		{
			if(BeyondBridge.getSystemProperty0("license").equals("YES")) {
				CONFIG_BUILD_SDK = true;
			}
		}
		
		// Window features must be requested before setContentView, which comes below; requesting
		// them afterwards throws.
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	    this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		 mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		
		// init AbsoluteLayout
		vg = new AbsoluteLayout(this);
					
		// setcontentview
		this.setContentView(vg);
		
	    // Keyboard type and hardware-keyboard state are stored in BeyondBridge so the app can read
	    // them back as KEYPAD and HD_KEYPAD_HIDDEN.
	    Configuration config = getResources().getConfiguration();
		BeyondBridge.setSystemProperty0("KEYPAD", Integer.toString(config.keyboard));
		BeyondBridge.setSystemProperty0("HD_KEYPAD_HIDDEN", Integer.toString(config.hardKeyboardHidden));		
	}
	
	/**
	 * Posts ADD_AD carrying rc when isShow is true, otherwise REMOVE_AD. The handler then calls
	 * onRequestAdView on its own thread.
	 */
	public static void requestAdView(boolean isShow, Rect rc) {
		
		Message msg = new Message();
		
		if(isShow){
			msg.what = ADD_AD;
			msg.obj = rc;
		}
		else {
			msg.what = REMOVE_AD;
		}
		
		handler.sendMessage(msg);
	}
	
	/**
	 * Does nothing when AdMgr reports no support. Otherwise it starts the ad inside vg at rc, or
	 * stops it; rc is null in the remove case.
	 */
	public void onRequestAdView(boolean isShow, Rect rc)
	{
		System.out.println("showAdView(" + isShow + "," + rc + ")");
		if(AdMgr.isSupport()) {
			if(isShow)						
					AdMgr.getInstance().start(context, vg, rc);	
			else 
					AdMgr.getInstance().stop(vg);
		}
	}
	
	/**
	 * Posts SHOW_AD or HIDE_AD, so onShowAdView changes ad visibility on the handler's thread.
	 */
	public static void showAdView(boolean isShow)
	{
		Message msg = new Message();
		
		if(isShow)
			msg.what = SHOW_AD;
		else 
			msg.what = HIDE_AD;
		
		handler.sendMessage(msg);
	}
	
	public void onShowAdView(boolean isShow)
	{
		if(AdMgr.isSupport())  {
			AdMgr.getInstance().setVisible(isShow);
		}
	}
	
	// show dialog
	public static void showDialog(DialogInfo dlgInfo)
	{
		Message msg = new Message();
		msg.what = SHOW_DIALOG;
		msg.obj = dlgInfo;
		handler.sendMessage(msg);
	}
	
	protected void onShowDialog(final Object arg)
	{
		DialogInfo dlgInfo = (DialogInfo)arg;
		
		// scrConfig must be non-null by the time a dialog message is handled.
		scrConfig.showDlg(dlgInfo.title, dlgInfo.content, dlgInfo.type, dlgInfo.listener);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		System.out.println("onWindowFocusChanged(" + hasFocus +")");
		
		if (hasFocus) {
			onAppResume();
		} else {
			onAppPause();
		}
	}
	
	@Override
	public void onLowMemory() {
		System.out.println("onLowMemory ... ");
	}
	
	/**
	 * Empty here; onWindowFocusChanged calls it and onAppPause.
	 */
	protected void onAppResume() {
		
	}
	
	protected void onAppPause() {
	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();	
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Maps the app's key codes to Android KeyEvent codes. Negative values are navigation, soft,
	 * call, delete and camera keys; 42 and 35 are star and pound; 48-57 are digits; 100-125 are
	 * letters. Unknown codes give 0. Example: 50 gives 50 - 48 + KEYCODE_0, the code for 2, and
	 * 102 gives KEYCODE_C.
	 */
	public static int getAnKeyCode(int keyCode) {
		int ret = 0;
		switch (keyCode) {
		case -1: // up
			ret = KeyEvent.KEYCODE_DPAD_UP;
			break;
		case -2: // down
			ret = KeyEvent.KEYCODE_DPAD_DOWN;
			break;
		case -3: // left
			ret = KeyEvent.KEYCODE_DPAD_LEFT;
			break;
		case -4: // right
			ret = KeyEvent.KEYCODE_DPAD_RIGHT;
			break;
		case -5: // ok
			ret = KeyEvent.KEYCODE_ENTER;
			break;
		case -6:
			ret = KeyEvent.KEYCODE_SOFT_LEFT;
			break;
		case -8:
			ret = KeyEvent.KEYCODE_SOFT_RIGHT;
			break;
		case 42: // star;
			ret = KeyEvent.KEYCODE_STAR;
			break;
		case 35: // square;
			ret = KeyEvent.KEYCODE_POUND;
			break;
		case -10:
			ret = KeyEvent.KEYCODE_CALL;
			break;
		case -16: ret = KeyEvent.KEYCODE_DEL; break;
		case -19: ret = KeyEvent.KEYCODE_CAMERA; break;
		}
		// These range checks run after the switch, but no switch case falls in 48-57 or 100-125,
		// so they never override a match.
		if(keyCode >= 48 && keyCode <= 57) { // 0 ~ 9,  
			ret = keyCode - 48 + KeyEvent.KEYCODE_0;
		}
		if(keyCode >= 100 && keyCode <= 125 ) { // a ~ z
			ret = keyCode - 100 + KeyEvent.KEYCODE_A;
		}
		return ret;
	}
	
	/**
	 * Reverse of getAnKeyCode for the keys it knows, with DPAD_CENTER folded into -5 and CLEAR
	 * into -16. BACK and MENU pass through as their Android codes. Unmapped keys give 0.
	 */
	public int getWipiKeyCode(int keyCode) {
		int ret = 0;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP: // up
			ret = -1;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN: // down
			ret = -2;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT: // left
			ret = -3;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT: // right
			ret = -4;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER: // ok
		case KeyEvent.KEYCODE_ENTER:
			ret = -5;
			break;
		case KeyEvent.KEYCODE_SOFT_LEFT:
			ret = -6;
			break;
		case KeyEvent.KEYCODE_SOFT_RIGHT:
			ret = -8;
			break;
		case KeyEvent.KEYCODE_BACK:
			ret = keyCode;
			break;
		case KeyEvent.KEYCODE_CALL:
			ret = -10;
			break;
		case KeyEvent.KEYCODE_CLEAR:
		case KeyEvent.KEYCODE_DEL:
			ret = -16;
			break;
		case KeyEvent.KEYCODE_STAR:
			ret = 42;
			break;
		case KeyEvent.KEYCODE_POUND:
			ret = 35;
			break;
		case KeyEvent.KEYCODE_CAMERA:
			ret = -19;
			break;
			
		case KeyEvent.KEYCODE_MENU: 			
			ret = keyCode;
			break;
			
		case KeyEvent.KEYCODE_VOLUME_UP:
			if(isAppHandleSIDEKey){
				ret = -13;			
			}
			break; 
			
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if(isAppHandleSIDEKey){ 
				ret = -14;
			}
			break;
		}
		// KEYCODE_0 is 7 and KEYCODE_A is 29, so Android 7..16 become 48..57 and 29..54 become
		// 100..125. Example: KEYCODE_C (31) gives 31 + 100 - 29 = 102.
		if(keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) { // 0 ~ 9,  
			ret = keyCode + 48 - 7;
		}
		if(keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) { // a ~ z
			ret = keyCode + 100 - 29;
		}
		return ret;
	}
	
	/**
	 * Maps ACTION_DOWN, ACTION_UP and ACTION_MULTIPLE to 1, 2 and 3; any other action gives -1.
	 */
	protected int getWipiKeyEvent(int event) {
		int ret = -1;
		switch (event) {
		case KeyEvent.ACTION_DOWN:
			ret = 1;
			break;
		case KeyEvent.ACTION_UP:
			ret = 2;
			break;
		case KeyEvent.ACTION_MULTIPLE:
			ret = 3;
			break;
		}
		return ret;
	} 
	
	public void onConfigurationChanged(Configuration newConfig) {
		
		// Keeps BeyondBridge's HD_KEYPAD_HIDDEN current when the configuration changes, for
		// example when a hardware keyboard is opened or closed.
		BeyondBridge.setSystemProperty0("HD_KEYPAD_HIDDEN", Integer.toString(newConfig.hardKeyboardHidden));
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Text input view driven by the EDIT_* messages. Each handler case checks it for null, so
	 * those messages do nothing until it is set.
	 */
	static InputBox jf = null;
	
	public static View getInputBox() {
		return jf;
	}
	
	/**
	 * Registers or unregisters the accelerometer listener. Returns true when the sensor was
	 * already in the requested state and nothing changed, and false after a change. freeze is
	 * passed to the new Sensor.
	 */
	boolean enableSensor(boolean set, boolean freeze) {
		if(set == true) {
			if(mSensor != null) {
				return true;
			}
			mSensor = new Sensor(freeze);
			
			mSensorManager.registerListener(mSensor, SensorManager.SENSOR_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME);
		} else {
			if(mSensor == null) {
				return true;
			}
			mSensorManager.unregisterListener(mSensor);
			mSensor = null;
		}		
		return false;
	}
	
	protected void onShowAnnun() {
		
	}
	
	public static Handler getHandler2() 
	{  
		return handler;  
	}
	
	public static void onHideSUI() {
		
		// The static context is cast to BeyondActivity, so this only works after onCreate has set
		// it.
		BeyondActivity acti = (BeyondActivity)BeyondActivity.context; 
		if(acti.mViewWeb != null)
		{
			// Command 0 with sub-command 1 makes onMsgWebView remove the web view on the handler's
			// thread.
			Message msg = new Message();
			MessageInfo msgInfo = new MessageInfo();
			msgInfo.command = 0; // web view
			msgInfo.subCommand = 1; // remove web view
			msg.what = BeyondActivity.MESSAGE;
			msg.obj = msgInfo;
	
			BeyondActivity.getHandler2().sendMessage(msg);
		}
	}
	
	private WebView mViewWeb = null;
	/**
	 * Sub-command 0 creates a WebView, loads msg.stringValue and adds it hidden at msg.rc.
	 * Sub-command 1 removes it and clears the field. Sub-commands 2 and 3 show or hide it and need
	 * an earlier 0.
	 */
	private void onMsgWebView(MessageInfo msg){
		
		switch(msg.subCommand)
		{
		case 0: // add
			mViewWeb = new WebView(context);
			((WebView)mViewWeb).loadUrl(msg.stringValue);
			((WebView)mViewWeb).setVisibility(android.view.View.INVISIBLE);
			vg.addView((WebView)mViewWeb, 
							new AbsoluteLayout.LayoutParams(msg.rc.width(), msg.rc.height(), msg.rc.left, msg.rc.top)) ;
			break;
		case 1: // remove
			if( mViewWeb != null)
			{
				vg.removeView(mViewWeb);
				mViewWeb = null;
			}
			break;
		case 2: // show
			((WebView)mViewWeb).setVisibility(android.view.View.VISIBLE);
			break;
		case 3: // hide
			((WebView)mViewWeb).setVisibility(android.view.View.INVISIBLE);
			break;			
		}
	}
	
	protected void onRetryKafInit(Object obj) { 
		
		
	}
	
	void onMessage(MessageInfo msg)
	{
		// Only command 0, the web view, is dispatched; other commands are ignored.
		switch(msg.command)
		{
		case 0: onMsgWebView(msg);break; // web view
		}
	}
	
	private void CreateHandler()
	{
		// Created with the default constructor, so it binds to the looper of the thread calling
		// CreateHandler, the UI thread during onCreate, and every case below runs there.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				 
			    switch (msg.what) {	 	    	
					 
					case SHOW_AD:						
						onShowAdView(true);
						break;
					case HIDE_AD:						
						onShowAdView(false);
						break;
					case ADD_AD:
						onRequestAdView(true, (Rect)msg.obj);
						break;
					case REMOVE_AD:
						onRequestAdView(false, null);
						break;
					case SHOWANNUN:
						onShowAnnun();
						break;
					case EXIT_ACTIVITY:
						// Ends the whole process at once, without finishing the activity.
						System.exit(0);
						break;
						
					case APP_START:
						appStart();
						break;
						
					case OPEN_URL:
						BeyondBridge.openURL((String) msg.obj);
						break;
						
					case SHOW_DIALOG:
						onShowDialog(msg.obj);
						break;
						
						
					case MESSAGE:
						onMessage((MessageInfo)msg.obj);
						break;
					
					case EDIT_SETPOSITION:	    	  				
						if(jf != null) jf.setSelection(msg.arg1);
						break;
					
					case EDIT_SHOWSWIP:	    	    				
							// Focus is cleared and requested again, and the view is made visible,
							// before showSoftInput, because the input method opens for the view
							// that currently holds focus.
							if(jf != null) {
								jf.clearFocus() ;		           
								jf.setVisibility(View.VISIBLE);
								jf.requestFocus();

								InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.showSoftInput(jf, 0);
							}
							break;
					case RETRY_KAFINIT:
						onRetryKafInit(msg.obj);
						break;
						
					case EDIT_SETTEXT:	    	    				
						if(jf != null) jf.setText((String)msg.obj);
						break;				
					
					case SHOW_TOAST:
						ShowToast((String)msg.obj);
						break;
						
					// Code 502 carries a String array whose first element is passed to
					// popPurchase.
					case 502:
						{
							String[] purchaseParams = (String[])msg.obj;
							popPurchase(purchaseParams[0]);
							break;
						}
			    }
			}
		};//handler
	}
	
	public void appStart() {
		
	}
	
	/**
	 * Posts the text so that ShowToast runs on the handler's thread. ShowToast itself shows the
	 * toast directly through context, so it must be called on a thread with a Looper.
	 */
	public static void toShowToast( String str ){
		
		Message  msg  =  new Message();
		msg.what = SHOW_TOAST;
		msg.obj =str;
		BeyondActivity.getHandler2().sendMessage(msg);
	}
	
	public static void ShowToast( String str ){
		
		Toast toast = Toast.makeText(context,
				str,
				Toast.LENGTH_LONG);
         toast.show();
	}
}
