/*
 * On-screen key that draws one of two asset bitmaps, picked by a normal or pressed state,
 * stretched over its whole bounds. On touch down or up it flips that state, redraws, and passes
 * the touch kind and its key code to ScreenConfig.sendWipiKeyEvent.
 */
package com.telteza.screen;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 実際のボタン
 */
public class KeyButton extends ImageView {
    String name = null;
	Boolean isShow = true;
	int key_code;
	Rect rect;
	static final int STATE_NORMAL = 0;
	static final int STATE_PRESSED= 1;
	int state = STATE_NORMAL;
	int bg;
	Bitmap bm_n = null;
	Bitmap bm_p = null;
	
	public KeyButton(Context context) {
		super(context);
	}
	/**
	 * Decodes in two passes over one stream: a bounds-only pass, then a reset back to the mark set
	 * before it and a full decode of the same data.
	 */
	Bitmap createBitmap( InputStream is ){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		is.mark(Integer.MAX_VALUE);
		Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
		try{
			is.reset();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		opt.inJustDecodeBounds = false;
		// Android treats a sample size below 1 as 1, so the image is decoded at full resolution.
		opt.inSampleSize = 0;
		bm = BitmapFactory.decodeStream(is, null, opt);
		return bm;
	}
	void loadImage( Context context, String img_path, int state ){
		context.getResources();
		try{
			AssetManager am = context.getAssets();
			InputStream is = am.open( "res_pad/" + img_path, AssetManager.ACCESS_RANDOM );
			if( is != null ){
				// Any state other than STATE_NORMAL fills the pressed bitmap.
				if( state == STATE_NORMAL ){
					bm_n = createBitmap(is);
				}
				else{
					bm_p = createBitmap(is);
				}
			}
		}
		catch (Exception e) {
            e.printStackTrace();
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		Paint p = new Paint();
		p.setColor(Color.RED);
		p.setStyle(Paint.Style.STROKE);
		Bitmap bm;
		if( state == STATE_NORMAL ){
			bm = bm_n;
		}
		else{
			bm = bm_p;
		}
		p.setDither(true);
		p.setFilterBitmap(true);
		// If the image for the current state failed to load, the button draws nothing.
		if( bm != null ){
			canvas.drawBitmap(bm, new Rect(0,0,bm.getWidth(),bm.getHeight()), new Rect(0,0,getWidth(),getHeight()), p);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Actions other than down and up map to -1, so moves are consumed without changing state
		// or sending a key event.
		int wipiEvent = KeyCode.getWipiTouchEvent(event.getAction());
		if( wipiEvent >= 0 ){
			if( event.getAction() == MotionEvent.ACTION_DOWN ){
				state = STATE_PRESSED;
			}
			else if( event.getAction() == MotionEvent.ACTION_UP ){
				state = STATE_NORMAL;
			}
			invalidate();
			ScreenConfig.sendWipiKeyEvent(wipiEvent, key_code);
		}
		return true;
	}
}
