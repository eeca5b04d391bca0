/*
 * A text-entry panel built from XML, with several keypads shown one at a time, an optional text
 * field, and optional OK and Cancel buttons. Touches go first to the current keypad. A release the
 * keypad handles refreshes the text with the automaton's composed string. A press on a key that
 * names a pad switches cur_pad to that pad. Touches the keypad does not take go to OK, then
 * Cancel; a release there stores "swip_ok" or "swip_cancel" in the current pad's value, which
 * onGetValue reports.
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

class SUISwip extends SUIBase {
	SUIText text = null;
	SUIButton button_ok = null, button_cancel = null;
	private SUIKeypad pads[] = null;
	private SUIKeypad cur_pad = null;

	protected void paintContent(Canvas g, Rect rc, Paint paint) {
		cur_pad.paint(g,rc,paint);
		if (text != null)
			text.paint(g,rc,paint);

		if (button_ok != null)
			button_ok.paint(g,rc,paint);

		if (button_cancel!=null)
			button_cancel.paint(g,rc,paint);
	}

	protected boolean makeContent(XMLElement xml) {
		Vector v = xml.getChildren();
		Vector pad = new Vector();
		Enumeration en = v.elements();

		while (en.hasMoreElements()) {
			XMLElement el = (XMLElement)en.nextElement();

			if (el.getName().equals("keypad")) {
				SUIKeypad c = new SUIKeypad();
				if (c.make(el,this))
					pad.add(c);
			} else if (el.getName().equals("text")) {
				SUIText c = new SUIText();
				if (c.make(el,this))
					text = c;
			} else if (el.getName().equals("button_ok")) {
				SUIButton c = new SUIButton();
				if (c.make(el, this)) {
					c.isSendEvent = false;
					button_ok = c;
				}
			} else if (el.getName().equals("button_cancel")) {
				SUIButton c = new SUIButton();
				if (c.make(el, this)) {
					c.isSendEvent = false;
					button_cancel = c;
				}
			}
		}

		if (pad.size() > 0)
			pads = new SUIKeypad[pad.size()];

		for (int i = 0; i < pads.length; i++)
			pads[i] = (SUIKeypad)pad.elementAt(i);

		// The first keypad child is shown first, and the shared AutomataX instance gets init and
		// input mode 32 each time a panel is made.
		cur_pad = pads[0];

		AutomataX.getInst().init();
		AutomataX.getInst().inputMode = 32;

		return true;
	}

	protected int mouseEvnet(int event, MotionEvent motionEvent, Rect rc, View view) {
		int ret;
		ret = cur_pad.onTouchEvent(motionEvent, rc, event, view);
		if (ret != 0) {
			if (event == 2) {
				if (text != null) {
					String str = AutomataX.getInst().getComposedString();

					// append the character still being composed
					char[] cc = new char[1];
					if (AutomataX.getInst().getComposingChar(cc)) {
						str = str + new String(cc);
					}

					text.setText(str);
				}
			} else if (event == 1) {
				if (cur_pad.pressed_btn != null
						&& cur_pad.pressed_btn.swip_pad_name != null) {
					SUIKeypad pad = findPad(cur_pad.pressed_btn.swip_pad_name);

					if (pad != null)
						cur_pad = pad;
				}
			}

			return ret;
		} else {
			if (button_ok != null) {
				ret = button_ok.onTouchEvent(motionEvent, rc, event, view);

				if (ret != 0) {
					if (event == 2)
						cur_pad.value = "swip_ok";

					return ret;
				}
			}

			if (button_cancel != null) {
				ret = button_cancel.onTouchEvent(motionEvent, rc, event, view);

				if (ret != 0) {
					if (event == 2)
						cur_pad.value = "swip_cancel";

					return ret;
				}
			}

			return 0;
		}
	}

	private SUIKeypad findPad(String swip_pad_name) {
		// Matches by exact name and takes the first pad with that name; a null result leaves
		// cur_pad unchanged in mouseEvnet.
		for (int i = 0; i < pads.length; i++) {
			if (pads[i].name.equals(swip_pad_name))
				return pads[i];
		}

		return null;
	}

	protected boolean onSetValue(int componentType, String name, String v)
	{
		boolean ret = false;
		// Type 2 goes to setValueStr, and type 7 sets the text only when its name matches; type 7
		// and all other types return false.
		if (componentType == 2) {
			ret = setValueStr(name, v);
		} else if (componentType == 7) {
			if (text != null && text.name.equals(name))
				text.setText(v);
		}

		return ret;
	}

	protected String onGetValue(int componentType, String n) {
		String value = null;
		// Type 10 gives the value left by the last OK or Cancel release on the current pad, type
		// 11 gives the text's current string, and other types give null.
		if(componentType == 10) {
			value = ((SUIKeypad)cur_pad).value;
		} else if(componentType == 11) {
			value = text.str;
		}				
		return value;
	}
	
	protected String getValueStr(String n) {
		return cur_pad.getValueStr(n);
	}
}
