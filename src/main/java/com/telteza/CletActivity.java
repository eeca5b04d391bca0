package com.telteza;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.telteza.screen.ScreenConfig;
import com.telteza.sui.SUImanager;

/**
 * Activity for a native game: it builds the game view at the player rect, the input box and the
 * SUI, starts the native library's AppThread, and hands the game its keys, touches, pause, resume
 * and end, and the results of the platform and of purchases. The native sibling of JletActivity.
 */
public class CletActivity extends BeyondActivity
{
	public static Rect playerRect = null;
	static JNiView jview = null;
	static AppThread appThread = null;
	private static SUImanager suiMgr = null;

	// game canvas pixels per view pixel, for touches
	private float x_ratio = 1.0f;
	private float y_ratio = 1.0f;

	/**
	 * Starts the game without effect sounds.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		instance = this;
		super.onCreate(savedInstanceState);
		createStarter(null);
	}

	/**
	 * resNames are the effect sounds (asset names) the game plays through the sound pool.
	 */
	public void onCreate(Bundle savedInstanceState, String[] resNames)
	{
		instance = this;
		super.onCreate(savedInstanceState);
		createStarter(resNames);
	}

	/**
	 * As onCreate(Bundle, String[]), then, as JletActivity does with an app id, the carrier's
	 * check of appID by the class loaded by name; without it startup goes on.
	 */
	public void onCreate(Bundle savedInstanceState, String[] resNames, String appID)
	{
		instance = this;
		super.onCreate(savedInstanceState);
		createStarter(resNames);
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

	private void createStarter(String[] resNames)
	{
		scrConfig = new ScreenConfig();
		scrConfig.initConfig(this, new Point(vg.getWidth(), vg.getHeight()), true);
		setRequestedOrientation(scrConfig.getScreenMode());

		// Without screen.cfg the game takes the whole display.
		playerRect = scrConfig.getPlayerRect();
		if (playerRect == null)
		{
			Display display = getWindowManager().getDefaultDisplay();
			playerRect = new Rect(0, 0, display.getWidth(), display.getHeight());
		}
		// The game canvas has screen.cfg's game display size, or else the player rect's size; the
		// view shows it scaled to the player rect.
		Rect gameRect = scrConfig.getGameDisplayRect();
		if (gameRect == null)
			gameRect = playerRect;
		gameDisplaySize = new Point(gameRect.width(), gameRect.height());
		x_ratio = gameRect.width() / (float) playerRect.width();
		y_ratio = gameRect.height() / (float) playerRect.height();

		jview = new JNiView(this);
		vg.addView(jview, new AbsoluteLayout.LayoutParams(playerRect.width(),
				playerRect.height(), playerRect.left, playerRect.top));
		scrConfig.makeScreen(vg, jview, -1);

		// Hidden until the game asks for text (AppThread.showInputBox).
		jf = new InputBox(context);
		vg.addView(jf);
		jf.setText("");
		jf.clearFocus();
		jf.setVisibility(View.INVISIBLE);

		suiMgr = SUImanager.getInstance(jview, true);

		appThread = new AppThread(this, resNames);
		appThread.setContext(this);
		appThread.setCanvasSize(gameRect.width(), gameRect.height(), playerRect.left,
				playerRect.top, playerRect.width(), playerRect.height());
		appThread.start();
	}

	/**
	 * Keys go to the game as Android key codes; a key it does not take gets the system's handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (appThread != null && appThread.BhandleKeyEvent(keyCode, KeyEvent.ACTION_DOWN))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (appThread != null && appThread.BhandleKeyEvent(keyCode, KeyEvent.ACTION_UP))
			return true;
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * A key from the keypads or the SUI, in WIPI codes and event types (1 pressed, 2 released),
	 * goes to the game as an Android key press or release.
	 */
	static public void sendWipiKeyEvent(int type, int keyCode)
	{
		int action = (type == 2) ? KeyEvent.ACTION_UP : KeyEvent.ACTION_DOWN;
		if (appThread != null)
			appThread.BhandleKeyEvent(getAnKeyCode(keyCode), action);
	}

	/**
	 * Touches, moved into game canvas coordinates, go to the SUI first, as in JletView, and else
	 * to the game per finger.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (appThread == null)
			return super.onTouchEvent(event);
		MotionEvent ev = MotionEvent.obtain(event);
		Matrix m = new Matrix();
		m.setTranslate(-playerRect.left, -playerRect.top);
		m.postScale(x_ratio, y_ratio);
		ev.transform(m);
		if (!suiMgr.onTouchEvent(ev, jview))
		{
			int ix = ev.getActionIndex();
			switch (ev.getActionMasked())
			{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				appThread.BhandleTouchPress(ev.getPointerId(ix), (int) ev.getX(ix), (int) ev.getY(ix));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				appThread.BhandleTouchRelease(ev.getPointerId(ix), (int) ev.getX(ix), (int) ev.getY(ix));
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < ev.getPointerCount(); i++)
					appThread.BhandleTouchDrag(ev.getPointerId(i), (int) ev.getX(i), (int) ev.getY(i));
				break;
			}
		}
		ev.recycle();
		return true;
	}

	@Override
	protected void onAppPause()
	{
		if (appThread != null) appThread.pltPause();
	}

	@Override
	protected void onAppResume()
	{
		if (appThread != null) appThread.pltResume();
	}

	@Override
	protected void onDestroy()
	{
		if (appThread != null) appThread.pltFinish();
		appThread = null;
		super.onDestroy();
	}

	/**
	 * Called by JNiView on every draw: the game draws its frame into the bitmap, and the SUI is
	 * painted over it.
	 */
	public static void DrawBitmap(Bitmap bitmap, long handle)
	{
		if (appThread == null) return;
		appThread.grpDrawBitmap(bitmap, handle);
		suiMgr.paint(new Canvas(bitmap));
	}

	// results for the game: the platform (HSP), rankings, achievements and purchases

	public static void handleHspEvent(int result, int status)
	{
		if (appThread != null) appThread.BhandleHspEvent(result, status);
	}

	public static void handleHspRankEvent(int result, int requestId)
	{
		if (appThread != null) appThread.BhandleHspRankEvent(result, requestId);
	}

	public static void handleHspAchivementEvent(int result, int requestId)
	{
		if (appThread != null) appThread.BhandleHspAcivementEvent(result, requestId);
	}

	public static void handleSendBuyEvent(int result, int requestId)
	{
		if (appThread != null) appThread.BhandleBuyEvent(result, requestId);
	}

	// the SUI, as the game asks through AppThread

	void drawsui()
	{
		if (jview != null) jview.postInvalidate();
	}

	void suishow(String ui)
	{
		suiMgr.show(ui);
	}

	void suihide(String ui)
	{
		suiMgr.hide(ui);
	}

	void suihideall()
	{
		suiMgr.hideAll();
	}

	String suiGetValue(int cid, String xml_id)
	{
		return suiMgr.getValue(cid, xml_id);
	}

	void suiSetValue(int cid, String xml_id, String value)
	{
		suiMgr.setValue(cid, xml_id, value);
	}
}
