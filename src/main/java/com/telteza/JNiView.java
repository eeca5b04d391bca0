/*
 * Holds a shared RGB_565 frame bitmap and draws it, scaled to an LCD size when one is set, asking
 * for a redraw after every frame.
 */
package com.telteza;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

class JNiView extends View
{
	private static Bitmap mBitmap = null;
	private static Bitmap mLcdBitmap = null;
	
	int width;
	int height;
	int lcdWidth;
	int lcdHeight;
	
	public JNiView(Context context)
	{
		super(context);
	}
	
	public Bitmap createBitmap(int width, int height, int lcdWidth, int lcdHeight)
	{
		// A bitmap of the same size is reused; lcdWidth and lcdHeight are updated only when a new
		// bitmap is created.
		if(mBitmap!=null)
		{
			if(width==this.width && height==this.height) return mBitmap;
			mBitmap=null;
		}
		
		mBitmap=Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		
		this.width=width;
		this.height=height;
		
		this.lcdWidth=lcdWidth;
		this.lcdHeight=lcdHeight;
		
		return mBitmap;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		if (mBitmap != null)
		{
			CletActivity.DrawBitmap(mBitmap, 0);
			if ((lcdWidth != 0) && (lcdHeight != 0))
			{
				mLcdBitmap = Bitmap.createScaledBitmap(mBitmap, lcdWidth,
					lcdHeight, false);
				canvas.drawBitmap(mLcdBitmap, 0, 0, null);
			}
			else
			{
				canvas.drawBitmap(mBitmap, 0, 0, null);
			}
			// Schedules the next frame, so drawing repeats for as long as a bitmap exists.
			invalidate();
		}
	}
}
