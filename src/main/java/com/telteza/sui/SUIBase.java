/*
 * Base for UI elements built from an XML description and drawn on an Android Canvas. make reads
 * the element's name, value and its rect, color and attr children, placing the rect inside the
 * parent's and scaling it by the root view, then calls the makeContent hook. paint applies
 * visibility, blinking and fade alpha before calling paintBackground, paintContent and paintAfter
 * in that order. Touch, value and debug calls go to overridable hooks that do nothing here.
 */
package com.telteza.sui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import nanoxml.XMLElement;

public class SUIBase {
	static final int DBG_NONE = 0x000000;
	static final int DBG_COMP = 0x00001;
	static final int DBG_VIEW = 0x00002;
	static int debug_level = DBG_NONE;

	static final int RESULTE_NONE = 0;
	static final int RESULTE_HIDE_NONE = 1;
	static final int RESULTE_HIDE_THIS = 1 << 1;
	static final int RESULTE_HIDE_ALL = 1 << 2;
	static final int KEY_PRESSED = 0x0001;
	static final int KEY_RELEASED = 0x0002;
	static final int POINT_PRESSED = 0x0001;
	static final int POINT_RELEASED = 0x0002;
	static final int POINT_MOVED = 0x0005;

	Rect rect = null;
	/**
	 * Opaque white equals -1 as an int, which paintBackground treats as no fill, so an element
	 * without a color child draws no background.
	 */
	int color = 0xffffffff;
	int alpha = -1; // 투명도의 초기 값은 아무런 수행을 하지 않는다.
	/**
	 * fade_value is the alpha step per paint; fade_current is positive while fading in, negative
	 * while fading out and 0 otherwise.
	 */
	private int fade_value, fade_current;
	String value = null;
	String name = null;
	boolean is_flick = false;
	boolean is_enlarge = false;
	int gap_width = 0;
	int gap_height = 0;
	boolean is_show = true;

	boolean is_effect = true;

	/**
	 * The root view is its own parent, which getParentView uses to stop.
	 */
	protected SUIBase parent = null;

	protected boolean isVisible = true;
	/**
	 * A missing leading slash is added and the path is put under res_pad, so icon.png and
	 * /icon.png both open res_pad/icon.png; null or empty names and any load failure give null.
	 */
	public static Bitmap loadImage(String name) {
		Bitmap image = null;
		if (name == null)
			image = null;
		else if (name.length() == 0)
			image = null;
		else {
			String filename;
			if (name.charAt(0) != '/') {
				filename = "/" + name;
			} else {
				filename = name;
			}
			filename = "res_pad"+filename;
			try {
				image = createBitmap(getInputStream(filename));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return image;
	}
	int scalex = 100;
	int scaley = 100;
	protected static InputStream getInputStream(String name) {
		return SUImanager.getInputStream(name);
		}

		/**
		 * The bounds-only pass returns no bitmap, so bm is only meaningful after the second
		 * decode. An inSampleSize of 0 decodes at full size, and a stream that still yields
		 * nothing throws IllegalArgumentException, which loadImage catches.
		 */
		protected static Bitmap createBitmap(InputStream is) {
		BitmapFactory.Options opts;
		opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		Bitmap bm = BitmapFactory.decodeStream(is, null, opts);
		opts.inJustDecodeBounds = false;
		// The bounds pass has read the stream, so the image is decoded from its start again.
		try { is.reset(); } catch (IOException e) { }
		opts.inSampleSize = 0;
				bm = BitmapFactory.decodeStream(is, null, opts);
			if (bm == null) {
				try {
					System.out.println("len:" + is.available());
				} catch (Exception e) {
				}
				throw new IllegalArgumentException("malforamtted");
			}
		return bm;
		}

	Rect getRect(XMLElement el) {
		int x = el.getIntAttribute("x");
		int y = el.getIntAttribute("y");
		int w = el.getIntAttribute("width");
		int h = el.getIntAttribute("height");
		return new Rect(x, y, x + w, y + h);
	}

	/**
	 * Offsets rect by defaultRect's origin and clips its size to defaultRect's; either null yields
	 * the other. Example: (5,5)-(105,55) in (20,30)-(80,230) gives left 25, top 35, right
	 * 25+min(100,60)=85, bottom 35+min(50,200)=85.
	 */
	Rect getAbsoluteRect(Rect rect, Rect defaultRect) {
		Rect retRect = null;
		if (rect == null)
			retRect = defaultRect;
		else if (defaultRect == null)
			retRect = rect;
		else {
			retRect = new Rect();
			retRect.left = defaultRect.left + rect.left;
			retRect.top = defaultRect.top + rect.top;
			retRect.right = retRect.left
					+ Math.min(rect.width(), defaultRect.width());
			retRect.bottom = retRect.top
					+ Math.min(rect.height(), defaultRect.height());
		}
		return retRect;
	}

	int getColor(XMLElement el) {
		int r = el.getIntAttribute("red");
		int g = el.getIntAttribute("green");
		int b = el.getIntAttribute("blue");
		return Color.rgb(r, g, b);
	}

	/**
	 * Only the exact string YES counts as true.
	 */
	static boolean getBoolean(XMLElement el, String attr, boolean defaut_value) {
		String str = el.getStringAttribute(attr);
		return (str == null) ? defaut_value : str.equals("YES");
	}

	/**
	 * The parent's rect is copied first so a child without a rect child covers the parent's area;
	 * children apply in document order, so a later rect or color overrides an earlier one.
	 */
	final boolean make(XMLElement xml, SUIBase p) {
		parent = p;

		name = xml.getStringAttribute("name");
		value = xml.getStringAttribute("value");

		if (p != null) {
			if (parent.rect != null) {
				rect = new Rect(parent.rect);
			}
		}
		Vector v = xml.getChildren();
		Enumeration en = v.elements();
		while (en.hasMoreElements()) {
			XMLElement el = (XMLElement) en.nextElement();
			if (el.getName().equals("rect")) {
				// Only this element's own numbers are scaled; the parent's rect, already scaled
				// when it was made, is only used as the offset.
				rect = getScaledRect(getRect(el));
				if (p != null)
					rect = getAbsoluteRect(rect, parent.rect);
			} else if (el.getName().equals("color")) {
				color = getColor(el);
			} else if (el.getName().equals("attr")) {
				makeAttr_s(el);
			}
		}
		return makeContent(xml);
	}

	protected boolean makeContent(XMLElement xml) {
		return false;
	}

	/**
	 * Booleans absent from the element keep their current values. A negative fade_value starts a
	 * fade-out from alpha 250, a positive one a fade-in from 1, and zero leaves fade_current as it
	 * was.
	 */
	private void makeAttr_s(XMLElement el) {
		alpha = el.getIntAttribute("alpha");
		is_flick = getBoolean(el, "is_flick", is_flick);
		is_enlarge = getBoolean(el, "is_enlarge", is_enlarge);
		isVisible = getBoolean(el, "visible", isVisible);
		gap_width = el.getIntAttribute("gap_width");
		gap_height = el.getIntAttribute("gap_height");
		fade_value = el.getIntAttribute("fade_value"); 
		// 페이드 효과 제어용....
		if (fade_value < 0) {
			fade_current = -250;
		} else if (fade_value > 0) {
			fade_current = 1;
		}
		makeAttr(el);
	}

	protected void makeAttr(XMLElement el) {

	}

	protected String getNameStr() {
		return name;
	}

	protected String getValueStr(String n) {
		if (n == null)
			return null;
		if (name == null)
			return null;
		if (!name.equals(n))
			return null;
		return value;
	}

	protected boolean setValueStr(String n, String v) {
		if (n == null)
			return false;
		if (name == null)
			return false;
		if (!name.equals(n))
			return false;
		value = v;
		return true;
	}

	/**
	 * Each call advances a fade one step: fade_value 50 gives alphas 1, 51, 101, 151, 201, 251,
	 * then 301 ends it; -50 gives 250, 200, 150, 100, 50, then 0 ends it. Outside a fade the
	 * attribute alpha applies only when above 0.
	 */
	protected void paintBackground(Canvas canvas, Rect rc, Paint paint) {
		if( color !=-1 )
			paint.setColor(color);
		if(fade_current==0) { //페이드 인/아웃이 아닐때..
			if( alpha>0) 
				paint.setAlpha(alpha);
		} else if(fade_current>0) {
			paint.setAlpha(fade_current);
			fade_current += fade_value;
			if(fade_current>=255)
				fade_current=0;
		} else if(fade_current<0) {
			int fade_v = Math.abs(fade_current);
			paint.setAlpha(fade_v);
			fade_current -= fade_value;
			if(fade_current>=0)
				fade_current=0;
		}

		if( color !=-1 ) {
			canvas.drawRoundRect(new RectF(rc), 0, 0, paint);
		}
		
		
	}
/**
 * A blinking element skips every other call, starting with the first. Background, content and
 * after-pass draw in that order into this element's rect, not cRect.
 */
final void paint(Canvas canvas, Rect cRect, Paint paint) {
		
	if (!isVisible)
			return;
		if (is_flick) {

			// 깜빡임: 한 번 걸러 한 번만 그린다.
			if (is_show) {
				is_show = false;
				return;
			} else {

				is_show = true;
			}

		}

		if (is_effect)
			is_effect = false;
		else
			is_effect = true;
		paintBackground(canvas, rect, paint);
		paintContent(canvas, rect, paint);
		paintAfter(canvas, rect, paint);

	}
	
	protected void paintContent(Canvas g, Rect cRect, Paint paint) {
	}

	protected void paintAfter(Canvas g, Rect cRect, Paint paint) {
	}

	/**
	 * Passes this element's rect, not cRect, and collapses any positive hook result to 1.
	 */
	final int onTouchEvent(MotionEvent event, Rect cRect, int state, View jc) {
		return mouseEvnet(state, event, rect, jc) > 0 ? 1 : 0;
	}

	protected int mouseEvnet(int event, MotionEvent motionEvent, Rect cRect,
			View jc) {
		return 0;
	}

	protected boolean isDebug(int level) {
		return false;
	}

	protected void drawDebug(Canvas g, Paint paint) {
		drawDebug(g, name, paint);
	}

	protected void drawDebug(Canvas g, String msg, Paint paint) {
		drawDebug(g, rect, msg, paint);
	}

	protected void drawDebug(Canvas g, Rect rc, Paint paint) {
		drawDebug(g, rc, name, paint);
	}

	/**
	 * The shorter overloads fill in name or rect; this draws a white outline and the text at the
	 * bottom-left corner.
	 */
	protected void drawDebug(Canvas g, Rect rc, String msg, Paint paint) {

		Paint paintd = new Paint();
		paintd.setColor(Color.rgb(255, 255, 255));
		paintd.setStyle(android.graphics.Paint.Style.STROKE);
		if (rc != null) {
			g.drawRect(rc, paintd);
		}
		if (msg != null) {
			g.drawText(msg, rc.left, rc.bottom, paintd);
		}

	}

	protected String getValue(int componentType, String name) {
		return onGetValue(componentType, name);
	}

	protected boolean setValue(int componentType, String name, String v) {
		return onSetValue(componentType, name, v);
	}

	protected String onGetValue(int componentType, String name) {
		return null;
	}

	protected boolean onSetValue(int componentType, String name, String v) {
		return false;
	}

	protected SUIView getParentView() {
		SUIBase p = parent;
		// 최상위 뷰는 자기 자신을 parent로 가진다.
		while ((p != null) && (p != p.parent)) {
			p = p.parent;
		}
		SUIView v = (SUIView) p;
		return v;
	}

	/**
	 * Each edge is multiplied by the root view's percentage with integer division, e.g. scalex 150
	 * maps left 10 to 15 and right 110 to 165; at 100 and 100 the same Rect is returned.
	 */
	protected Rect getScaledRect(Rect r) {
		SUIView v = getParentView();
		Rect ret;
		if ((v.scalex == 100) && (v.scaley == 100))
			ret = r;
		else {
			ret = new Rect();
			ret.right = (r.right * v.scalex) / 100;
			ret.bottom = (r.bottom * v.scaley) / 100;
			ret.left = (r.left * v.scalex) / 100;
			ret.top = (r.top * v.scaley) / 100;
		}

		return ret;
	}

	public SUIBase getSUIBaseByName(String suiName) {
		if (name != null && name.equals(suiName))
			return this;
		else
			return null;
	}

	public void setVisible(boolean b) {
		isVisible = b;
	}

	/**
	 * Returns true whenever cmpName matches, even for an attribute it ignores; visible is true
	 * only for YES, and an alpha that does not parse is left unchanged.
	 */
	boolean setSuiAttribute(String cmpName, String attr, String value) {
		if (name == null || !(name.equals(cmpName))) {
			return false;
		} else {
			if (attr.equals("visible")) {
				if (value.equals("YES"))
					isVisible = true;
				else
					isVisible = false;
			} else if (attr.equals("alpha")) {
				try {
					alpha = Integer.parseInt(value);
				} catch (NumberFormatException e) {
				}
			}
			return true;
		}
	}
}
