package com.telteza.screen;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.AbsoluteLayout;

import java.io.InputStream;

/**
 * A keypad from screen.cfg: an area at rect holding KeyButtons, drawn over its background colour
 * with its image stretched to fit.
 */
public class KeyPad extends AbsoluteLayout {
	KeyButton[] btns;
	int buttonCount;
	Rect rect = null;
	int bg;
	private Bitmap image = null;

	public KeyPad(Context context) {
		super(context);
	}

	/**
	 * Empties the pad. A layout draws nothing of its own unless told to, so drawing is switched
	 * on for the image.
	 */
	void init() {
		buttonCount = 0;
		setWillNotDraw(false);
	}

	/**
	 * The path is relative to res_pad/ in the assets. A missing path or file leaves the pad
	 * without an image.
	 */
	void loadImage(String img_path) {
		if (img_path == null)
			return;
		try {
			InputStream is = getContext().getAssets().open("res_pad/" + img_path, AssetManager.ACCESS_RANDOM);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Rect getRect() {
		return rect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (image != null)
			canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()), new Rect(0, 0, getWidth(), getHeight()), null);
	}
}
