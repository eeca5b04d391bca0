/*
 * Builds buttons from the button children of its XML element, draws them in order, and turns
 * pointer events into key events for at most one selected button at a time. buttonSelected is the
 * shared state. An event of type 1 or 5 over a different button sends event 2 for the old one and
 * event 1 for the new one. An event of type 2 releases the selection, and any event outside every
 * button also releases it. All key events go out through SUImanager.sendWipiKeyEvent from
 * mouseEvnet.
 */
package com.telteza.sui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.Enumeration;
import java.util.Vector;

import nanoxml.XMLElement;

class SUIJoystick extends SUIBase {

	private Vector buttons = new Vector();

	// state variables
	private SUIButton buttonSelected = null;

	private SUIButton pressed_btn = null, button_c = null;

	protected void paintContent(Canvas g, Rect rc, Paint paint) {
		for (int i = 0; i < buttons.size(); i++) {
			SUIButton c = (SUIButton) buttons.get(i);
			c.paint(g,rc,paint);
		}
	}

	protected boolean makeContent(XMLElement xml) {
		Vector v = xml.getChildren();
		Enumeration en = v.elements();
		while (en.hasMoreElements()) {
			XMLElement el = (XMLElement)en.nextElement();
			if (el.getName().equals("button")) {
				SUIButton c = new SUIButton();
				// Set on each button so that the joystick, in mouseEvnet, is the one sending its
				// key events.
				c.isSendEvent = false;
				if (c.make(el,this))
					buttons.add(c);
			}
		}
		return true;
	}

	protected int mouseEvnet(int event, MotionEvent motionEvent, Rect rc, View view) {
		// The first button in list order whose rect holds the point wins, so overlapping buttons
		// resolve to the earlier XML child.
		SUIButton c = getContainBtn((int)motionEvent.getX(), (int)motionEvent.getY());
		if (c == null) {
			if (buttonSelected != null) {
                buttonSelected.state_press = 2;
				SUImanager.sendWipiKeyEvent(2,buttonSelected.key_code);
				buttonSelected = null;
			}
			return 0;
		} else {
			switch (event) {
			case 1:
			case 5:
				if (c != buttonSelected) {
					// set previous button to be default
					if (buttonSelected != null) {
						buttonSelected.state_press = 2;
						SUImanager.sendWipiKeyEvent(2,buttonSelected.key_code);
					}

					buttonSelected = c;
					buttonSelected.state_press = 1;
					SUImanager.sendWipiKeyEvent(1,buttonSelected.key_code);
					return 1;
				}

				break;
			case 2:
				if (c == buttonSelected) {
					buttonSelected.state_press = 2;
					SUImanager.sendWipiKeyEvent(2,buttonSelected.key_code);
					buttonSelected = null;
					return 1;
				}

				if (buttonSelected != null) {
					buttonSelected.state_press = 2;
					SUImanager.sendWipiKeyEvent(2,buttonSelected.key_code);
					buttonSelected = null;
				}
				break;
			}

			return 0;
		}
	}

	private SUIButton getContainBtn(int x, int y) {
		for (int i = 0; i < buttons.size(); i++) {
			SUIButton c = (SUIButton) buttons.get(i);
			if (c.contains(x, y))
				return c;
		}

		return null;
	}
}
