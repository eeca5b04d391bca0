/*
 * Builds a container panel from XML that owns optional child widgets and any number of buttons,
 * and forwards painting, touch and value requests to them. makeAttr reads the background image and
 * its scroll or frame-animation settings. makeContent reads the children, but for an ad container
 * it only requests an ad view at rect. paintContent draws the background and then the children.
 * mouseEvnet offers a touch to the children in a fixed order until one takes it, and onGetValue
 * and onSetValue route by componentType.
 */
package com.telteza.sui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.telteza.BeyondActivity;
import com.telteza.ad.AdMgr;

import java.util.Enumeration;
import java.util.Vector;

import nanoxml.XMLElement;

class SUIComponent extends SUIBase
{
	Bitmap image;
	SUIText text;
	SUIBoard board;
	SUIBtnList button_list;
	SUIList list;
	SUIJoystick joystick;
	SUISwitch switcher;
	SUISwip swip;
	SUIView view;
	SUIWeb web;
	
	private Vector buttons = new Vector();
	
	boolean isFlick = false;
	
	private String desc = null;
	
	boolean isInvalid=true;
	protected boolean is_image_move =false;
	protected int image_width = 0;
	protected int image_height = 0;
	protected int move_width = 0;
	protected int move_height = 0;
	protected int move_cur_x = 0;
	protected int move_cur_y = 0;
	protected int move_max_x = 0;
	protected int move_max_y = 0;
	
	private String animate_image = null;
	
	private int image_count=0;
	private int current_img_ix = 0;
	
	@Override
	protected void paintContent(Canvas g, Rect rc, Paint paint) {
		//paint background 
		
		if( image != null ) {
			if( image_width == 0 )
				image_width = image.getWidth();
			if( image_height == 0 )
				image_height = image.getHeight();
			
			// Each paint moves the source window before drawing and wraps an axis to 0 once it
			// passes its max. Example: with max 200 and move_width 10, offsets run 10, 20 … 200,
			// then 0.
			if( this.is_image_move ) {
				move_cur_x += move_width;
				move_cur_y += move_height;
				
				if( move_cur_x > move_max_x )
					move_cur_x = 0;
				if( move_cur_y > move_max_y )
					move_cur_y = 0;
				
			}
			
			// The source is an image_width by image_height window at the offset. The destination
			// uses rc's left, top and width, but this component's own rect height.
			g.drawBitmap(image, new Rect(move_cur_x,move_cur_y, image_width+move_cur_x, image_height+ move_cur_y), new Rect(rc.left, rc.top, rc.left+rc.width(), rc.top + rect.height()), 
					paint);
		}
		// Buttons are drawn first, so the other children appear on top of them; web is not drawn
		// here.
		for( int i=0; i<buttons.size(); i++ ) {
			SUIButton c = (SUIButton) buttons.get(i);
			c.paint(g, rc, paint);
		}
		if( text != null ) {
			text.paint(g, rc, paint);
		}
		if( board != null )
			board.paint(g, rc, paint);
		if( button_list != null )
			button_list.paint(g, rc, paint);
		if( list != null )
			list.paint(g, rc, paint);
		if( joystick != null )
			joystick.paint(g, rc, paint);
		if( switcher != null )
			switcher.paint(g, rc, paint);
		if( swip != null )
			swip.paint(g, rc, paint);
		if( view != null )
			view.paint(g, rc, paint);
		
		if( isDebug(1)) {
			// The debug label falls back from the name string to desc, then to the list's name.
			String msg = getNameStr();
			if( msg == null )
				msg = desc;
			if( msg == null && list != null)
				msg = list.getNameStr();
			this.drawDebug(g, msg, paint);
		}
	}

	@Override
	protected boolean makeContent(XMLElement xml) {
		desc = xml.getStringAttribute("desc");
		// An ad container skips the children and the view attribute and reports success whether or
		// not AdMgr supports ads.
		if( !getBoolean(xml, "isAd", false)) {
			String str = xml.getStringAttribute("view");
			if( str != null ) {
				view = new SUIView();
				if( !view.loadXml(BeyondActivity.context, str) )
					view = null;
			}
			
			Vector v =  xml.getChildren();
			Enumeration en = v.elements();
			while (en.hasMoreElements()) {
				XMLElement el = (XMLElement) en.nextElement();
				
				if( el.getName().equals("text")) {
					SUIText c = new SUIText();
					if( c.make(el, this) )
						text = c;
				} else if( el.getName().equals("board")) {
					SUIBoard c = new SUIBoard();
					if( c.make(el, this) )
						board = c;
				} else if( el.getName().equals("button")) {
					// Buttons accumulate; for each other child type a later element replaces an
					// earlier one. Children whose make fails are dropped.
					SUIButton c = new SUIButton();
					if( c.make(el, this) )
						buttons.add(c);
				} else if( el.getName().equals("list")) {
					SUIList c = new SUIList();
					if( c.make(el, this) )
						list = c;
				} else if( el.getName().equals("button_list")) {
					SUIBtnList c = new SUIBtnList();
					if( c.make(el, this) )
						button_list = c;
				} else if( el.getName().equals("joystick")) {
					SUIJoystick c = new SUIJoystick();
					if( c.make(el,this) )
						joystick = c;
				} else if( el.getName().equals("switch")) {
					SUISwitch c = new SUISwitch();
					if( c.make(el, this) )
						switcher = c;
				} else if( el.getName().equals("swip")) {
					SUISwip c = new SUISwip();
					if( c.make(el, this) )
						swip = c;
				} else if( el.getName().equals("web")) {
					SUIWeb c = new SUIWeb();
					if( c.make(el, this) )
						web = c;
				} else if( el.getName().equals("background_color")) {
					color = getColor(el);
				}
			}
			return true;
		} else {
			if( AdMgr.isSupport() ) { 
				xml.getStringAttribute("ad_cfg");
				BeyondActivity.requestAdView(true,rect);
			}
			
			return true;
		}
	}

	@Override
	protected void makeAttr(XMLElement el) {
		String img_path = el.getStringAttribute("image");
		if( img_path != null ) {
			image = loadImage(img_path);
		}
		String str = el.getStringAttribute("flick");
		if( str != null && str.equals("YES")) {
			this.isFlick = true;
		}
		image_width = el.getIntAttribute("image_width");
		image_height = el.getIntAttribute("image_height");
		move_width = el.getIntAttribute("move_width");
		move_height = el.getIntAttribute("move_height");
		move_max_x = el.getIntAttribute("move_max_x");
		move_max_y = el.getIntAttribute("move_max_y");
		// Either move step turns on scrolling. A zero max is derived from the bitmap size minus
		// the window, which needs the image attribute to have loaded a bitmap. Example: a 300-wide
		// image with image_width 100 gives move_max_x 200.
		if( move_width != 0 || move_height!=0 ) {
			is_image_move = true;
			if( move_max_x == 0 && move_width !=0)
				move_max_x = image.getWidth() - image_width;
			if( move_max_y == 0 && move_height != 0)
				move_max_y = image.getHeight() - image_height; 
		}
		this.animate_image = el.getStringAttribute("animate_image");
		image_count = el.getIntAttribute("image_count");
		// The animate_image prefix replaces image with frame 0, named prefix + index + ".png", so
		// "anim_" loads "anim_0.png".
		if( animate_image != null ) {
			image = loadImage(animate_image+current_img_ix+".png");
		}
	}

	@Override
	protected int mouseEvnet(int event, MotionEvent arg0, Rect rc, View jc) {
		// With a list present, every event is reported as handled and no child sees it. Otherwise
		// the first nonzero child result stops the search. text and view pass their own code
		// through; the others map to 1.
		if( this.list == null ) {
			if( this.button_list != null ) {
				int ret = button_list.onTouchEvent(arg0, rc, event, jc);
				if( ret != 0 )
					return 1;
			}
			if( text != null ) {
				int ret = text.onTouchEvent(arg0, rc, event, jc);
				if( ret != 0 )
					return ret;
			}
			
			for( int i=0; i<buttons.size(); i++ ) {
				SUIButton c = (SUIButton)buttons.get(i);
				int ret = c.onTouchEvent(arg0, rc, event, jc);
				if( ret != 0 )
					return 1;
			}
			
			if( swip != null ) {
				int ret = swip.onTouchEvent(arg0, rc, event, jc);
				if( ret != 0 )
					return 1;
			}
			
			if( switcher != null ) {
				int ret = this.switcher.onTouchEvent(arg0, rc, event, jc);
				if( ret != 0 )
					return 1;
			}
			
			if( joystick != null ) {
				int ret = this.joystick.onTouchEvent(arg0, rc, event, jc);
				if( ret != 0 )
					return 1;
			}
			
			if( view != null ) {
				int ret = this.view.onTouchEvent(arg0, rc, event, jc);
				if( ret != 0 )
					return ret;
			}
			
			return 0;
		}
		return 1;
	}
	
	protected String getSelectedValue() {
		if( this.button_list != null )
			return button_list.getSelectedValue();
		if( this.list != null )
			return list.getSelectedValue();
		return null;
	}
	
	/**
	 * The button list wins over the list, and n is not used.
	 */
	protected boolean setSelectedIndex(String n, int v ) {
		if( this.button_list != null )
			return button_list.setSelectedIndex(v);
		if( this.list != null ) {
			return list.setSelectedIndex(v);
		}
		return false;
	}
	
	@Override
	protected String onGetValue( int componentType, String n ) 
	{
		if( componentType == 2 ) {
			return getValueStr(n);
		} else if( componentType == 5) {
			return getSelectedValue();
		} else if( componentType == 3) {
			return null;
		} else if( componentType == 8 ) {
			if( switcher != null )
				return switcher.onGetValue(componentType, n);
		} else if( componentType == 10||componentType==11) {
			if( swip != null )
				return swip.getValue(componentType, n);
		}
		
		return null;
	}
	
	/**
	 * Steps the frame index with wraparound in [0, image_count) and reloads the bitmap. Example:
	 * with count 3, next from 2 gives 0 and previous from 0 gives 2. It does nothing when
	 * image_count is 0 or less.
	 */
	private void setAnimatedImage( boolean isNext ) {
		if( image_count > 0 ) {
			if( isNext ) {
				current_img_ix++;
			} else {
				current_img_ix--;
			}
			if( current_img_ix >= image_count )
				current_img_ix = 0;
			else if( current_img_ix < 0 )
				current_img_ix = image_count - 1;
			image = loadImage(animate_image+current_img_ix+".png");
		}
	}
	
	@Override
	protected boolean onSetValue( int componentType, String n, String v) 
	{
		// The sub-view sees every set request before the routing below.
		if( view != null ) {
			view.setValue(componentType, n, v);
		}
		
		if( componentType == 2 ) {
			// Requests named for this component match the four commands literally, and anything
			// else goes to setValueStr; this branch then reaches return false.
			if( n!=null && name!=null && n.equals(name) ){
				if( v.equals("next_image")) {
					setAnimatedImage( true );
				} else if( v.equals("previous_image") ) {
					setAnimatedImage( false );
				} else if( v.equals("show_ad")) {
					BeyondActivity.showAdView(true);
				} else if( v.equals("hide_ad")) {
					BeyondActivity.showAdView(false);
				} else {
					setValueStr(n,v);
				}
			} else {
				// The web child gets the first chance, and its true result skips setValueStr.
				if( web != null ) {
					if( this.web.setValue(componentType, n, v) )
						return true;
				}
				return setValueStr(n, v);
			}
		} else if( componentType == 5 ) {
			// A non-numeric v throws NumberFormatException.
			return setSelectedIndex(n, Integer.parseInt(v));
		} else if( componentType == 7) {
			if( this.text != null )
				return this.text.setValue(componentType, n, v);
		} else if( componentType == 8 ) {
			if( this.switcher != null )
				return this.switcher.onSetValue(componentType, n, v);
		} else if( componentType == 11) {
			// Type 11 needs both swip and its text.
			if( swip != null && swip.text != null ) {
				swip.text.setText(v);
				return true;
			}
		} else if( componentType == 3) {
			if( this.text != null )
				return text.setValue(componentType, n, v);
		} else {
			if( web != null) 
				if( this.web.setValue(componentType, n, v) )
					return true;
		}
		return false;
	}
}
