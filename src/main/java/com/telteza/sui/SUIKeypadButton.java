/*
 * Defines a keypad key read from XML: an image rect, an optional pad name to switch to, a key
 * code, and a key character that is classed into a type and code pair. Letters, digits, listed
 * Korean characters and other characters each get their own type. When pressed, the key draws its
 * pressed image and, if it has a character code, a copy above itself. A release inside the key
 * feeds the pair to AutomataX.getInst().processAutomata.
 */
package com.telteza.sui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.telteza.screen.KeyCode;
import com.telteza.util.SimpleTokenizer;

import nanoxml.XMLElement;

class SUIKeypadButton extends SUIButton {
	int keyType = -1;
	private char[] keyChars = new char[1];
	int keyCode = -1;
	String swip_pad_name = null;

	static final int SWIP_CAP = 0;
	/**
	 * hanChars, hanCodes and hanTypes are parallel: index i of hanChars maps to hanTypes[i] and
	 * hanCodes[i], so all three must keep the same length and order.
	 */
	private static char hanChars[] = new char[] { 'ㅂ', 'ㅈ', 'ㄷ', 'ㄱ', 'ㅅ',
			'ㅛ', 'ㅕ', 'ㅑ', 'ㅐ', 'ㅔ', 'ㅁ', 'ㄴ', 'ㅇ', 'ㄹ', 'ㅎ', 'ㅗ', 'ㅓ', 'ㅏ',
			'ㅣ', 'ㅋ', 'ㅌ', 'ㅊ', 'ㅍ', 'ㅠ', 'ㅜ', 'ㅡ', ',', '.', '?', ' ',
			'\u2190' };
	private static int hanCodes[] = new int[] { 4359, 4364, 4355, 4352, 4361,
			4461, 4455, 4451, 4450, 4454, 4358, 4354, 4363, 4357, 4370, 4457,
			4453, 4449, 4469, 4367, 4368, 4366, 4369, 4466, 4462, 4467, 44, 46,
			63, 32, 127 };
	private static int hanTypes[] = new int[] { 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 1,
			1, 1, 1, 1, 2, 2, 2, 2, 1, 1, 1, 1, 2, 2, 2, 128,
			128, 128, 128,
			128 };

	private Rect rect_img = null;
	Bitmap image_pressed = null;

	protected void paintContent(Canvas g, Rect rc, Paint paint) {
		if(state_press==1 && image_pressed!=null) {
			g.drawBitmap(image_pressed, rect_img, rc, paint);
			// enlarged preview drawn above the key
			if (keyCode != -1) {
				// The preview is as wide as the key plus 3 on each side and as tall as the key
				// plus 3, ending at the key's top edge; e.g. rc (10,100,40,130) gives
				// (7,67,43,100).
				g.drawBitmap(image_pressed, rect_img, new Rect(rc.left-3, rc.top-rc.height()-3, rc.left+rc.width()+3, rc.top), paint);
			}
		}
	}

	protected boolean makeContent(XMLElement xml) {
		xml.getChildren();
		String str;

		// rect_img keeps the unscaled rect that paintContent uses as the bitmap source area, while
		// the touch rect is derived from it through getScaledRect and getAbsoluteRect against
		// parent.rect.
		rect_img = getRect(xml.getStringAttribute("rect"));
		rect = getAbsoluteRect(getScaledRect(rect_img), parent.rect);

		swip_pad_name = xml.getStringAttribute("swip_pad_name");

		str = xml.getStringAttribute("key_code");
		if (str != null) {
			key_code = KeyCode.getCode4String(str);
		}

		str = xml.getStringAttribute("key_char");
        if (str != null) {
            // Only the first character counts; e.g. "b" gives type 32 and code 98, "7" gives type
            // 64, and an unlisted "#" falls through to type 128 with its own char value.
            char c = str.charAt(0);
            keyChars[0] = c;

            if (c >= 'a' && c <= 'z') {
                keyType = 32;
                keyCode = c;
            } else if (c >= 'A' && c <= 'Z') {
                keyType = 16;
                keyCode = c;
            } else if (c >= '0' && c <= '9') {
                keyType = 64;
                keyCode = c;
            } else {
                boolean b = setKoreanKey(str);
                if(b==false) {
                    keyType = 128;
                    keyCode = c;
                }
            }
        }
		return true;
	}

    private boolean setKoreanKey(String str) {
        boolean b = true;

        char c = str.charAt(0);
        int index = getKorIndex(c);
        if(index==-1)
            b = false;
        else {
            keyType = hanTypes[index];
            keyCode = hanCodes[index];
        }

        return b;
    }

    private int getKorIndex(char c) {
        int index = -1;
        loop:
        for (int i = 0; i < hanChars.length; i++) {
            if (c == hanChars[i]) {
                index = i;
                break loop;
            }
        }
        return index;
    }

    protected int mouseEvnet(int event, MotionEvent motionEvent, Rect rc, View view) {
		int oldstate = state_press;
		boolean contains = contains((int)motionEvent.getX(), (int)motionEvent.getY());
		switch(event) {
            case 1:
                if(contains) {
                    state_press = 1;
                    return 1;
                }
                state_press = 2;
                break;
            case 2:
                if(contains) {
                    // A key with key_code -5 only resets its state on release and never reaches
                    // the automata, even if it has a character.
                    if(key_code==-5) {
                        state_press = 2;
                        return 1;
                    } else if(keyCode != -1) {
                        AutomataX.getInst().processAutomata(keyType, keyCode);
                    }
                    state_press = 2;
                    return 1;
                }
                break;
		}

		return 0;
	}

	boolean contains(int x, int y) {
		return rect.contains(x, y);
	}

	/**
	 * Parses "x,y,w,h" into a Rect from (x,y) to (x+w,y+h); e.g. "5,10,20,30" gives (5,10,25,40).
	 * Returns null for a null string or fewer than four fields, and tokens after the fourth are
	 * ignored.
	 */
	private Rect getRect(String str)
	{
		if(str!=null)
		{
			int ix=0;
			int x=0,y=0,w=0,h=0;

			SimpleTokenizer st = new SimpleTokenizer(str, ',');
			loop: for(;;)
			{
				String strTmp = st.next();
				if(strTmp==null)
					break loop;

				switch(ix++)
				{
				case 0:
					x = Integer.parseInt(strTmp);
					break;
				case 1:
					y = Integer.parseInt(strTmp);
					break;
				case 2:
					w = Integer.parseInt(strTmp);
					break;
				case 3:
					h = Integer.parseInt(strTmp);
					Rect r =  new Rect(x, y, x+w, y+h);
					return r;
				}
			}
		}

		return null;
	}
}
