package com.telteza;

import android.graphics.Bitmap;

/**
 * An application image as the display bridge sees it: its pixels in bm, which
 * LcduiBridge.flushFB copies to the screen.
 */
public class ImageBridge {
	protected Bitmap bm;
}
