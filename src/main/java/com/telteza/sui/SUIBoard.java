package com.telteza.sui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import nanoxml.XMLElement;

/**
 * A board: a plain panel that shows the image from its attr element stretched over its rect, on
 * its colour.
 */
class SUIBoard extends SUIBase {
	private Bitmap image = null;

	protected boolean makeContent(XMLElement xml) {
		return true;
	}

	protected void makeAttr(XMLElement el) {
		image = loadImage(el.getStringAttribute("image"));
	}

	protected void paintContent(Canvas g, Rect rc, Paint paint) {
		if (image != null)
			g.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()), rc, paint);
	}
}
