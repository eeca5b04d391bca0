/*
 * Starts the player. It picks a ScreenConfig, places a JletView either as the whole content or at
 * the config's player rectangle inside vg, optionally adds an InputBox, and starts MainLoop with
 * the resolved main class. After that, key presses are turned into four-int event arrays posted to
 * the running app, with Back and Enter handled specially. Pause, resume and the exit choice are
 * forwarded to the app as well. Resources are looked up in the zip store first, then as raw
 * resources, then as assets.
 */
package com.telteza;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import com.telteza.screen.KeyPad;
import com.telteza.screen.Screen;
import com.telteza.screen.ScreenConfig;
import com.kt.KafBridge;

import java.io.InputStream;

public class JletActivity extends BeyondActivity
{
	/**
	 * Returns jf, which createStarter and appStart set when an input box is wanted.
	 */
	public static View getInputBox()
	{
		return jf;
	}

	public static JletView view = null;
	private static ZipIo zipIo = new ZipIo();


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// instance is set first; static helpers such as getWinManager read it.
		instance = this;
		super.onCreate(savedInstanceState);
		createStarter();
	}

	/**
	 * Variant that only runs the reflective config check for appID; unlike onCreate(Bundle), it
	 * builds no view and starts no MainLoop.
	 */
	public void onCreate(Bundle savedInstanceState, String appID)
	{
		instance = this;
		super.onCreate(savedInstanceState);
		createStarter(appID);
	}

	@Override
	protected void onRetryKafInit(Object dialog)
	{
		// The argument must be a ProgressDialog; it is closed before the whole start sequence runs
		// again.
		ProgressDialog pd = (ProgressDialog) dialog;
		pd.dismiss();
		createStarter();
	}

	private void createStarter(String appID)
	{
		try
		{
			Class<?> justclass = Class.forName("com.skt.ScreenConfig");
			ScreenConfig cfg = (ScreenConfig) justclass.newInstance();
			cfg.runCheck(appID);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void createStarter()
	{
		// With a carrier socket, the config class is loaded by name; if loading fails, the trace
		// is printed and scrConfig keeps its previous value.
		if (BeyondBridge.carrier_socket != null)
		{
			try
			{
				Class<?> justclass = Class.forName("com.kt.ScreenConfig");
				scrConfig = (ScreenConfig) justclass.newInstance();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (BeyondActivity.carrier.compareTo("KT") == 0)
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				// For that carrier, a nonzero init error stops here, before any view is created or
				// MainLoop started; onRetryKafInit can run this method again.
				if (KafBridge.getInitError() != 0)
				{
					return;
				}
			}
		} else {
			// Without a carrier socket, the default config is sized from vg and picks the
			// orientation.
			scrConfig = new ScreenConfig();
			scrConfig.initConfig(this, new Point(vg.getWidth(), vg.getHeight()));
			setRequestedOrientation(scrConfig.getScreenMode());
		}

		view = new JletView(this);
		{
			Rect playerRect = scrConfig.getPlayerRect();
			// With no player rectangle, the view fills the activity.
			if (playerRect == null)
				setContentView(view);
			else
			{
				Rect gameDisplayRect = scrConfig.getGameDisplayRect();
				if (gameDisplayRect == null)
				{
					gameDisplaySize = new Point(playerRect.width(),
							playerRect.height());
				}
				else
				{
					// Scale ratios map view touch coordinates to game coordinates. For example, a
					// 240-wide game rect in a 480-wide player rect gives an x ratio of 0.5, so a
					// touch at x=300 is posted as 150.
					gameDisplaySize = new Point(gameDisplayRect.width(),
							gameDisplayRect.height());
					view.setScaleRatio(gameDisplayRect.width()
							/ (float) playerRect.width(), gameDisplayRect
							.height() / (float) playerRect.height());
				}
				// Absolute placement at the player rectangle's offset and size.
				vg.addView(view, new AbsoluteLayout.LayoutParams(
						playerRect.width(),
						playerRect.height(),
						playerRect.left,
						playerRect.top));

				scrConfig.makeScreen(vg, view, -1);
			}
		}

		// The input box is added only when the use_hd_keypad property is 1 or the carrier matches;
		// it starts empty and unfocused.
		if (AppProperty.getInt("use_hd_keypad") == 1
				|| BeyondActivity.carrier.compareTo("KT") == 0)
		{
			jf = new InputBox(context);
			vg.addView(jf);
			jf.setText("");
			jf.clearFocus();
		}

		// The main_class system property takes priority over the resource and over
		// com.telteza.Main.
		main_class = BeyondBridge.getSystemProperty0("main_class");
		if (main_class == null) main_class = getMainClass();
		new MainLoop(main_class).start();
	}

	@Override
	public void appStart()
	{
		// Same layout and startup as the no-socket path of createStarter, but always with the
		// default config.
		scrConfig = new ScreenConfig();
		scrConfig.initConfig(this, new Point(vg.getWidth(), vg.getHeight()));
		setRequestedOrientation(scrConfig.getScreenMode());

		view = new JletView(this);
		{
			Rect playerRect = scrConfig.getPlayerRect();
			if (playerRect == null)
				setContentView(view);
			else
			{
				Rect gameDisplayRect = scrConfig.getGameDisplayRect();
				if (gameDisplayRect == null)
				{
					gameDisplaySize = new Point(playerRect.width(),
							playerRect.height());
				}
				else
				{
					gameDisplaySize = new Point(gameDisplayRect.width(),
							gameDisplayRect.height());
					view.setScaleRatio(gameDisplayRect.width()
							/ (float) playerRect.width(), gameDisplayRect
							.height() / (float) playerRect.height());
				}
				vg.addView(view, new AbsoluteLayout.LayoutParams(
					playerRect.width(), playerRect.height(),
					playerRect.left, playerRect.top));

				scrConfig.makeScreen(vg, view, -1);
			}
		}

		if (AppProperty.getInt("use_hd_keypad") == 1
				|| BeyondActivity.carrier.compareTo("KT") == 0)
		{
			jf = new InputBox(context);
			vg.addView(jf);
			jf.setText("");
			jf.clearFocus();
		}

		main_class = BeyondBridge.getSystemProperty0("main_class");
		if (main_class == null) main_class = getMainClass();
		new MainLoop(main_class).start();
	}

	/**
	 * Falls back to the view's current size when no display size was set; the result is cached, so
	 * the size seen at the first call is kept for later calls.
	 */
	static Point getGameDisplaySize()
	{
		if (gameDisplaySize == null)
			gameDisplaySize = new Point(view.getWidth(), view.getHeight());
		return gameDisplaySize;
	}

	static public JletBridge getCurrentJlet()
	{
		return app;
	}

	private static String getMainClassFromConfg()
	{
		// Instantiates com.telteza.Main by reflection and uses its toString as the class name; any
		// exception gives null.
		Object obj = null;
		try
		{
			Class<?> justclass = Class.forName("com.telteza.Main");
			obj = justclass.newInstance();
			return obj.toString();
		}
		catch (Exception e)
		{
		}
		return null;
	}

	protected String getMainClass()
	{
		// The main_class string resource is preferred. com.telteza.Main's toString is consulted
		// only when the resource is absent.
		int id = getResources().getIdentifier("main_class", "string",
				getPackageName());
		if (id == 0)
		{
			String str = getMainClassFromConfg();
			if (str != null) return str;
		}
		return getResources().getString(id);
	}

	static public InputStream getResource(String name)
	{

		// Lookup order is zip store, then raw resource, then assets. For example, 'img/Start.png'
		// not found in the zip is tried as raw resource 'start', then as asset path
		// 'img/Start.png'. Any exception prints a trace and yields null.
		InputStream is = zipIo.getInputStream(BeyondActivity.context, name);
		if (is != null) return is;

		try
		{
			int res_id = findRawResouce(name);
			if (res_id != 0)
			{
				is = context.getResources().openRawResource(res_id);
				return is;
			}
			is = context.getAssets().open(name);
			return is;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onAppPause()
	{
		// Pause and resume go to the app only once it exists.
		if (app != null) app.notifyPaused();
	}

	@Override
	protected void onAppResume()
	{
		if (app != null) app.requestResumed();
	}

	@Override
  protected void onStop() {
    super.onStop();
  }
  
	private static WindowManager getWinManager()
	{
		return instance.getWindowManager();
	}

	static Display getDefaultDisplay()
	{
		return getWinManager().getDefaultDisplay();
	}

	@Override
  protected void onShowAnnun() {
    KeyPad pad;
    Screen cur;
    // Pads are removed before showAnnunciator, and portraitScreen is read again after it, so the
    // view and pads are re-added with the rectangles as they stand after the change.
    cur = scrConfig.portraitScreen;
    for (int i = 0; i < cur.padCount; i++) {
      pad = cur.pads[i];
      vg.removeView(pad);
    }
    
    scrConfig.showAnnunciator();
    
    cur = scrConfig.portraitScreen;
    JletView v = view;
    v.layout(cur.playerRect.left, cur.playerRect.top, 
    cur.playerRect.right, cur.playerRect.bottom);
    // A view must be detached before it is added again with new layout params; addView on a child
    // that already has a parent throws IllegalStateException.
    vg.removeView(v);
    vg.addView(v, 
    new AbsoluteLayout.LayoutParams(cur.playerRect.width(), 
        cur.playerRect.height(), 
        cur.playerRect.left, cur.playerRect.top));

    for (int i = 0; i < cur.padCount; i++) {
      pad = cur.pads[i];
      pad.layout(pad.getRect().left, pad.getRect().top, 
      pad.getRect().right, pad.getRect().bottom);
      // Each pad is given a black background when it is re-added.
      pad.setBackgroundColor( Color.rgb(0, 0, 0) );
      vg.addView(pad, 
      new AbsoluteLayout.LayoutParams(pad.getRect().width(), 
          pad.getRect().height(), 
          pad.getRect().left, pad.getRect().top));
    }
    view.invalidate();
  }

	
	static public void sendWipiKeyEvent(int type, int keyCode)
	{
		// Layout is [1, event type, key code, 0]; evt[3] stays 0 from array initialisation.
		int[] evt = new int[4];
		evt[0] = 1;
		evt[1] = type;
		evt[2] = keyCode;
		app.postEvent(evt);
	}

	static int x = 0;
	static int y = 0;
	
	/**
	 * Keys -4 and -3 step x by one, and keys -2 and -1 step y by 50. The accumulated static x and
	 * y are then posted as a type 9 event [9, x, y, 0]; for example, two -1 presses from zero post
	 * y=100. Other codes return false and post nothing.
	 */
	private boolean test_sensor(int code)
	{
		boolean pass = true;
		switch( code )
		{
			case -4: x++; break;
			case -3: x--; break;
			case -2: y-=50; break;
			case -1: y+=50; break;
			default: pass = false; break;
		}
		if( pass )
		{
			int[] evt = new int[4];
			evt[0] = 9;
			evt[1] = x;
			evt[2] = y;
			evt[3] = 0;
			app.postEvent(evt);
		}
		return pass;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Unmapped keys (code 0) return false without calling super, so no view receives them.
		int keyCode = getWipiKeyCode(event.getKeyCode());
		if( keyCode == 0 )
		{
			return false;
		}

		// Codes 24 and 25 are KEYCODE_VOLUME_UP and KEYCODE_VOLUME_DOWN; they are still posted,
		// but the method returns false for them.
		boolean enable = ((event.getKeyCode() != 25) && (event.getKeyCode() != 24));

		// While the input box has a listener, Enter ends the edit instead of reaching the app.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (jf != null) && (jf.objListener != null))
		{
			jf.onPressEnter();
			return true;
		}
	
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			// For the matching carrier, Back pauses the app and asks whether to exit. Otherwise,
			// Back during a logo exits the process, and when the app does not handle Back itself
			// the exit dialog is shown. If the app does handle it, Back falls through and is
			// posted like any other key.
			if (BeyondActivity.carrier.compareTo("KT") == 0)
			{
				if (app != null) app.notifyPaused();
				showExitDlg();
				return true;
			}
			if (BeyondActivity.logoState != 0)
				System.exit(0);
			else if (!BeyondActivity.isAppHandleReturnKey)
			{
				showExitDlg();
				return true;
			}
		}


		// Keys pass through the normal view hierarchy only while the input box has a listener, so
		// typing reaches the InputBox; the key is still forwarded to the app below.
		if (jf != null && jf.objListener != null)
			super.dispatchKeyEvent(event);
		
	    // While a logo is shown, keys are consumed without being posted.
	    if( BeyondActivity.logoState != 0 ) return true;
		
		int wipieventType = getWipiKeyEvent(event.getAction());
		// Actions with no mapped event type are reported as not handled.
		if (wipieventType < 0) return false;

		sendWipiKeyEvent(wipieventType, keyCode);
		return enable;
	}

	public static int findRawResouce(String fname)
	{
		// Builds a raw resource name: the directory and extension are stripped, a leading digit
		// gets an 'm' prefix and a leading 'S' becomes 's'. Examples: 'data/12.bin' becomes 'm12',
		// and 'res/Sound.mid' becomes 'sound'. An empty result returns 0, as does a name with no
		// matching raw resource.
		int separatorIndex = fname.lastIndexOf("/");
		if (separatorIndex >= 0)
			fname = fname.substring(separatorIndex + 1, fname.length());

		separatorIndex = fname.lastIndexOf(".");
		if (separatorIndex >= 0) fname = fname.substring(0, separatorIndex);

		int res_id = 0;
		if (fname == null || fname.length() == 0) return res_id;

		if (fname.charAt(0) >= '0' && fname.charAt(0) <= '9')
		{
			fname = "m" + fname;
		}
		else if (fname.charAt(0) == 'S')
		{
			fname = "s" + fname.substring(1, fname.length());
		}

		res_id = context.getResources().getIdentifier(fname, "raw",
				context.getPackageName());

		return res_id;
	}

	private void showExitDlg()
	{
		// The two branches differ only in the language of title and message; the positive button
		// destroys the app, and any other choice resumes it.
		String locale = BeyondBridge.getSystemProperty0("locale");
		if (locale.startsWith("ko"))
		{
			scrConfig.showDlg("종료", "종료하시겠습니까 ?",
					1,
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if (dialog != null) dialog.dismiss();

							if (which == DialogInterface.BUTTON_POSITIVE)
							{
								app.notifyDestroyed();
							}
							else
							{
								app.requestResumed();
							}
						}
					});
		}
		else
		{
			scrConfig.showDlg("Exit", "Are you sure to Exit?",
					1,
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if (dialog != null) dialog.dismiss();

							if (which == DialogInterface.BUTTON_POSITIVE)
							{
								app.notifyDestroyed();
							}
							else
							{
								app.requestResumed();
							}
						}
					});
		}
	}
}
