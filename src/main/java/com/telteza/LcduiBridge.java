/*
 * Connects a drawing and text-input layer to Android. It keeps an off-screen RGB_565 bitmap for
 * the game area and a taller screen bitmap with the strip from ScreenConfig.getAnnunInfo() on top.
 * flushFB copies a region of an image into the game bitmap, then into the screen bitmap shifted
 * down by the strip height, and asks JletActivity.view to redraw. Key events become text through
 * one shared TextKeyListener, and the IME mode lives in a static field. Only MAIN_LCD gets sizes
 * or bitmaps; other ids get zero or nothing.
 */
package com.telteza;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Editable;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;

import com.telteza.screen.ScreenConfig;

import java.util.Locale;

public class LcduiBridge {
	public static final int MAIN_LCD = 1;
	public static final int SUB_LCD = 2;
	/**
	 * Shared by all instances; flushFB locks on the class while drawing into them.
	 */
	static Bitmap wipi_bm;
	static Bitmap screen_bm;
	static Canvas wipi_canvas = null;
	static Canvas screen_canvas = null;
	protected int w,h;
	private static int ime_mode = 0;
	private static TextKeyListener textKeyListener = null;
	
	/**
	 * w and h must be set first. screen_bm is taller by the strip height, so w=240, h=300 and a
	 * 20-pixel strip give 240x320.
	 */
	protected void init(int screen_id) {
		if (screen_id == MAIN_LCD) {
			wipi_bm = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
			wipi_canvas = new Canvas(wipi_bm);
			screen_bm = Bitmap.createBitmap(w, h + ScreenConfig.getAnnunInfo().height, Bitmap.Config.RGB_565);
			screen_canvas = new Canvas(screen_bm);
		}
	}

	protected int getWidth0(int screen_id) {
		int w = 0;
		if (screen_id == MAIN_LCD) {
			Point p = JletActivity.getGameDisplaySize(); 
			w = p.x;
		}
		return w;
	}

	protected int getHeight0(int screen_id) {
		int h = 0;
		if (screen_id == MAIN_LCD) {
			Point p = JletActivity.getGameDisplaySize(); 
			// The strip is subtracted, so a 320-pixel display with a 20-pixel strip gives 300, and
			// init adds it back.
			h = p.y - ScreenConfig.getAnnunInfo().height;
		}
		return h;
	}

	private void flushAnnun() {
		Paint p = new Paint();
		p.setColor(ScreenConfig.getAnnunInfo().bg);
		p.setStyle(Paint.Style.FILL);
		// Fills the strip across the full width with its background colour.
		screen_canvas.drawRect(0, 0, getWidth0(MAIN_LCD), ScreenConfig.getAnnunInfo().height, p);
	}

	public void flushFB(ImageBridge img, int fbBPL, boolean bTrans, int screen_id, int x, int y, int w, int h) {
		Paint p = new Paint();
		int annun_h = ScreenConfig.getAnnunInfo().height;
		
		if (screen_id == MAIN_LCD) {
			// Both copies run under the same class-wide lock.
			synchronized (this.getClass()) {
				wipi_canvas.drawBitmap(img.bm, new Rect(x, y, x + w, y + h), new Rect( x, y, x + w, y + h), p);
				// The destination is shifted by annun_h, so a region at y=10 lands at y=30 under a
				// 20-pixel strip.
				screen_canvas.drawBitmap(wipi_bm, new Rect(x , y , x + w , y + h), new Rect(x , y + annun_h, x + w , y + h + annun_h), p);
			}

			// postInvalidate can be called from a non-UI thread.
			JletActivity.view.postInvalidate();
		}
	}
	
	/**
	 * Returns 1 when text was produced or cleared, otherwise 0. For type 1 (down) or 2 (up),
	 * size[0] gets the character count and c_array gets one byte per character, so c_array must be
	 * large enough. Any other type returns 0.
	 */
	public static int handleKeyInput(int keyC,int type,int[] size,byte[] c_array,byte[] composition) {
		System.out.println("handleKeyInput("+keyC+","+type+")");
	 	int KeyCode;
	 	int anKeyCd;
	 	int convert = 0;

	 	if (textKeyListener == null) {
	 		textKeyListener = TextKeyListener.getInstance();
	 	}
	 	
	 	Editable editable = Editable.Factory.getInstance().newEditable("");
		// -99 clears and returns 1 without touching size or c_array.
		if (keyC == -99) {
			TextKeyListener.clear(editable);
			convert = 1;
		} else {	
			
			KeyCode = keyC;
			anKeyCd = JletActivity.getAnKeyCode(KeyCode);
			if (type == 1) {
				if (textKeyListener.onKeyDown(null, editable, anKeyCd, new KeyEvent(KeyEvent.ACTION_DOWN, anKeyCd))) {
					for (int i = 0; i < editable.length(); i++) {
						// The cast keeps only the low 8 bits of each char.
						c_array[i] = (byte) editable.charAt(i);
					}
					size[0] = editable.length();
					convert = 1;
				}
			} else if(type == 2) {
				if (textKeyListener.onKeyUp(null, editable, anKeyCd, new KeyEvent(KeyEvent.ACTION_UP, anKeyCd))) {
					for (int i = 0; i < editable.length(); i++) {
						c_array[i] = (byte) editable.charAt(i);
					}
					size[0] = editable.length();
					convert = 1;
				}
			}
		}
		return convert;
	}
	
	static int getBitsPerPixelAn() {
		PixelFormat mPixelFormat = new PixelFormat();
		PixelFormat.getPixelFormatInfo(PixelFormat.RGB_565, mPixelFormat);
		// Gives 16 for RGB_565, the format of both bitmaps, for every screen id.
		return mPixelFormat.bitsPerPixel;
	}

	protected int getBitsPerPixel0(int SCREEN_ID) {
		return getBitsPerPixelAn();
	}
	
	public static String[] getSurpportImeModes() {
		String modeCode[];
		Locale loc;
		
		loc = java.util.Locale.getDefault();
		
		// Korean mode is offered only for ko_KR or plain ko, for example ko_KR gives four modes;
		// any other locale gets three.
		if ( (loc.equals(Locale.KOREA)) || (loc.equals(Locale.KOREAN)) ) {
			modeCode = new String[] { "EN/S", "EN/L", "N123", "KO" };
		} else {
			modeCode = new String[] { "EN/S", "EN/L", "N123" };
		}
		return modeCode;
	}
	
	/**
	 * Stored without checking it against getSurpportImeModes; the stored value is returned.
	 */
	public static int setCurrentMode(int mode_code) {
		ime_mode = mode_code;
		return ime_mode;
	}
	
	public static int getCurrentMode() {
		return ime_mode;
	}
	
}
