package com.telteza.sui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.Enumeration;
import java.util.Vector;

import nanoxml.XMLElement;

/**
 * A row of buttons of which one is selected: a press selects the button under it, the selected
 * one shows pressed, and its value is what the list reports. The buttons send no keys.
 */
class SUIBtnList extends SUIBase {
	private Vector buttons = new Vector();
	private int selected = 0;

	protected void paintContent(Canvas g, Rect rc, Paint paint) {
		for (int i = 0; i < buttons.size(); i++) {
			SUIButton c = (SUIButton) buttons.get(i);
			c.paint(g, rc, paint);
		}
	}

	/**
	 * Needs at least one button child; the first one starts selected.
	 */
	protected boolean makeContent(XMLElement xml) {
		Vector v = xml.getChildren();
		Enumeration en = v.elements();
		while (en.hasMoreElements()) {
			XMLElement el = (XMLElement) en.nextElement();
			if (el.getName().equals("button")) {
				SUIButton c = new SUIButton();
				c.isSendEvent = false;
				if (c.make(el, this))
					buttons.add(c);
			}
		}
		return setSelectedIndex(0);
	}

	protected int mouseEvnet(int event, MotionEvent motionEvent, Rect rc, View view) {
		if (event != 1)
			return 0;
		for (int i = 0; i < buttons.size(); i++) {
			SUIButton c = (SUIButton) buttons.get(i);
			if (c.contains((int) motionEvent.getX(), (int) motionEvent.getY()))
				return setSelectedIndex(i) ? 1 : 0;
		}
		return 0;
	}

	String getSelectedValue() {
		return ((SUIButton) buttons.get(selected)).value;
	}

	/**
	 * An index outside the list changes nothing and gives false.
	 */
	boolean setSelectedIndex(int ix) {
		if (ix < 0 || ix >= buttons.size())
			return false;
		selected = ix;
		for (int i = 0; i < buttons.size(); i++)
			((SUIButton) buttons.get(i)).state_press = (i == ix) ? 1 : 2;
		return true;
	}
}
