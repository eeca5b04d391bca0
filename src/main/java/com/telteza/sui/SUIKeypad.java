package com.telteza.sui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.Enumeration;
import java.util.Vector;

import nanoxml.XMLElement;

/**
 * One keypad of an SUISwip: its image shows the keys released, and a pressed key draws its own
 * part of the pressed image (each key's rect is its place in both images). pressed_btn is the
 * key last pressed, value what the swip reports ("swip_ok", "swip_cancel").
 */
class SUIKeypad extends SUIBase {
	private Bitmap image = null;
	private Vector buttons = new Vector();
	SUIKeypadButton pressed_btn = null;

	protected boolean makeContent(XMLElement xml) {
		image = loadImage(xml.getStringAttribute("image"));
		Bitmap image_pressed = loadImage(xml.getStringAttribute("pressed_image"));
		Vector v = xml.getChildren();
		Enumeration en = v.elements();
		while (en.hasMoreElements()) {
			XMLElement el = (XMLElement) en.nextElement();
			if (el.getName().equals("button")) {
				SUIKeypadButton c = new SUIKeypadButton();
				if (c.make(el, this)) {
					c.image_pressed = image_pressed;
					buttons.add(c);
				}
			}
		}
		return true;
	}

	protected void paintContent(Canvas g, Rect rc, Paint paint) {
		if (image != null)
			g.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()), rc, paint);
		for (int i = 0; i < buttons.size(); i++) {
			SUIKeypadButton c = (SUIKeypadButton) buttons.get(i);
			c.paint(g, c.rect, paint);
		}
	}

	/**
	 * The first key that takes the event ends it; a press also makes it pressed_btn.
	 */
	protected int mouseEvnet(int event, MotionEvent motionEvent, Rect rc, View view) {
		for (int i = 0; i < buttons.size(); i++) {
			SUIKeypadButton c = (SUIKeypadButton) buttons.get(i);
			int ret = c.onTouchEvent(motionEvent, rc, event, view);
			if (ret != 0) {
				if (event == 1)
					pressed_btn = c;
				return ret;
			}
		}
		return 0;
	}
}
