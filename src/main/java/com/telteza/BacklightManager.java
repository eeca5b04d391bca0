package com.telteza;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

/**
 * The game's backlight control, applied to the game activity's window on the main thread:
 * brightness in percent, a lock that keeps the screen on, and a timeout in milliseconds after
 * which the backlight goes back to the system's (0 means none).
 */
class BacklightManager {
	private static Handler handler = new Handler(Looper.getMainLooper());

	private static Runnable offTask = new Runnable() {
		public void run() {
			apply(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, false);
		}
	};

	static void on(final int brightness, final int lightlock, int timeout) {
		handler.removeCallbacks(offTask);
		handler.post(new Runnable() {
			public void run() {
				apply(brightness / 100f, lightlock != 0);
			}
		});
		if (timeout > 0)
			handler.postDelayed(offTask, timeout);
	}

	static void off() {
		handler.removeCallbacks(offTask);
		handler.post(offTask);
	}

	static void alwaysOn() {
		handler.removeCallbacks(offTask);
		handler.post(new Runnable() {
			public void run() {
				apply(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, true);
			}
		});
	}

	private static void apply(float brightness, boolean keepOn) {
		Activity activity = (Activity) BeyondActivity.context;
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = brightness;
		if (keepOn)
			lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		else
			lp.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		activity.getWindow().setAttributes(lp);
	}
}
