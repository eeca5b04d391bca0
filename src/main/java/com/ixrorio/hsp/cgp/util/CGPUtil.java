/*
 * Maps the default display's rotation to a CGPType.ScreenOrientationType. It falls back to DEFAULT
 * when the rotation is 180 degrees or when reading the display fails.
 */
package com.ixrorio.hsp.cgp.util;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.ixrorio.hsp.cgp.constant.CGPType;

public class CGPUtil {
	/**
	 * 화면 방향 값을 확인한다.
	 * @see Surface.ROTATION_0 : portrait
	 * @see Surface.ROTATION_90, Surface.ROTATION_270 : landscape
	 * @see Surface.ROTATION_180 : default
	 */
	public static CGPType.ScreenOrientationType getScreenOrientation(Activity activity) {
		// Preset so that any exception, or a rotation value matching none of the branches, yields
		// DEFAULT.
		CGPType.ScreenOrientationType result = CGPType.ScreenOrientationType.DEFAULT;
		
		try {
			Display display = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			
			int rotation = display.getOrientation();
			Log.d("화면 방향 : " + rotation);
			
			if (rotation == Surface.ROTATION_0) { //portrait
				result = CGPType.ScreenOrientationType.PORTRAIT;
				
			} else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) { //landscape
				result = CGPType.ScreenOrientationType.LANDSCAPE;
					
			} else if (rotation == Surface.ROTATION_180) { //default
				result = CGPType.ScreenOrientationType.DEFAULT;
			}
		} catch(Exception e) {
			Log.e("Failure to get Screen Orientation.");
		}
		
		return result;
	}
}
