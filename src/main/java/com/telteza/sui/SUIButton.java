/*
 * Builds a touch button from an XML element and tracks its pressed state from touch events.
 * makeContent reads the key code, sound, images, text, board, ref and extra hit rectangles, and
 * makeAttr reads the drawing insets. mouseEvnet hit-tests with contains, then passes the event to
 * handleSRef if a ref is set, otherwise to handleKeyEvent if a key code is set. Both update
 * state_press, which paintContent reads to pick the image.
 */
package com.telteza.sui;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import com.telteza.JletActivity;
import com.telteza.screen.KeyCode;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import nanoxml.XMLElement;

public class SUIButton extends SUIBase {

	static private final int HIDET_NONE = 0; 
	static private final int HIDET_THIS = 1;
	
	Bitmap image_pressed;
	Bitmap image_released;
	
	int key_code = 0;
	
	SUIBoard board = null;
	SUIText text = null;
	
	MediaPlayer _mp = null;
	
	private int inset_width =0;
	private int inset_height = 0;
	
	String sref = null;
	
	int hide_type = HIDET_NONE;
	
	int state_press = 2; // 1:pressed, 2: released
	
	boolean isSendEvent = true;
	
	String dbg_key_str = null;
	
	/**
	 * Hit rectangles in absolute coordinates; when any exist they replace rect in contains.
	 */
	Vector rect_s = new Vector();
	
	@Override
	protected void paintContent(Canvas g, Rect rc, Paint paint) {
		if( !isVisible )
			return;
		Bitmap img = null;
		if( state_press == 2 )
			img = image_released;
		else if( state_press == 1 )
			img = image_pressed;
		
		if( img != null ) {
			int gw=0, gh=0;
			// The gap widens the destination on each side only when both flags are set, and the
			// insets then shrink it. Example: rc (0,0,100,50), insets 5 and 3, no gap gives
			// (5,3,95,47).
			if( this.is_enlarge && is_effect) {
				gw = gap_width;
				gh = gap_height;
			}
				
			g.drawBitmap(img, new Rect(0,0, img.getWidth(), img.getHeight()), 
					new Rect(rc.left-gw+inset_width,rc.top-gh+inset_height,rc.left+gw+rc.width()-inset_width,rc.top+rc.height()+gh-inset_height), 
					paint);
		}
		
		if( text != null )
			text.paint(g, rc, paint);
		
		if( board != null )
			board.paint(g, rc, paint);
	}
	
	private void parse_sref(XMLElement el) {
		sref = el.getStringAttribute("sref");
		String ht = el.getStringAttribute("hide");
		if( ht != null && ht.equals("THIS") )
			hide_type = HIDET_THIS;
	}

	@Override
	protected boolean makeContent(XMLElement xml) {
				
		key_code = KeyCode.getCode4String(xml.getStringAttribute("key_code"));
		dbg_key_str = xml.getStringAttribute("key_code");
		String s = xml.getStringAttribute("sound");
		if( s != null ) {
			try {
				// Sounds come from the res_pad/ asset folder and are prepared once here, so a
				// press only calls start; if openFd fails, _mp stays null and presses stay silent.
				AssetFileDescriptor afd = JletActivity.context.getAssets().openFd("res_pad/"+s);
				_mp = new MediaPlayer();
				_mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				_mp.prepare();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Vector v =  xml.getChildren();
		Enumeration en = v.elements();
		while (en.hasMoreElements()) {
			XMLElement el = (XMLElement) en.nextElement();
			if( el.getName().equals("pressed")) {
				image_pressed = loadImage(el.getStringAttribute("image"));
			} else if( el.getName().equals("released")) {
				image_released = loadImage(el.getStringAttribute("image"));
			} else if( el.getName().equals("text")) {
				SUIText c = new SUIText();
				if( c.make(el, this) )
					text = c;
			} else if( el.getName().equals("board")) {
				SUIBoard c = new SUIBoard();
				if( c.make(el, this) )
					board = c;
			} else if( el.getName().equals("ref")) {
				parse_sref(el);
			} else if( el.getName().equals("rect_s")) {
				// Each rect_s child is scaled and made absolute against the parent's rect at parse
				// time, so parent must already be set.
				rect_s.add(super.getAbsoluteRect(super.getScaledRect(super.getRect(el)),super.parent.rect));
			}
		}
		// Succeeds only with a key code or a ref, since mouseEvnet has nothing else to dispatch
		// to.
		return (key_code != 0 || sref != null);
	}

	@Override
	protected void makeAttr(XMLElement el) {
		inset_width = el.getIntAttribute("inset_width");
		inset_height = el.getIntAttribute("inset_height");
	}
	
	/**
	 * Returns 1 when state_press changed, else 0. For event 1 inside the button, it sends key
	 * event 1 if isSendEvent, presses and plays the sound.
	 */
	private int handleKeyEvent(int event, boolean in)
	{
		int old_state = state_press;
		if( event == 1 ){
			if( in ) {
				if( isSendEvent )
					SUImanager.sendWipiKeyEvent(1, key_code);
				state_press=1;
				if( _mp != null )
					_mp.start();
			} else {
				state_press = 2;
			}
		} else if( event == 2 ){
			// Key event 2 goes out only if this button was pressed and the pointer is still
			// inside; the state is released either way.
			if( in && old_state == 1 && isSendEvent) 
			{
				SUImanager.sendWipiKeyEvent(2, key_code);
			}
			state_press = 2;
		} else if( event == 5 ){
			// For event 5 outside while pressed, key event 2 is sent, so each key event 1 still
			// gets a matching key event 2.
			if( !in && old_state == 1 ) {
				if( isSendEvent)
					SUImanager.sendWipiKeyEvent(2, key_code);
				state_press = 2;
			}
		}
		return (old_state != state_press ? 1 : 0);
	}
	
	/**
	 * Tracks presses like handleKeyEvent but sends no key events.
	 */
	private int handleSRef(int event, boolean in)
	{
		int old_state = state_press;
		if( event == 1 ){
			if( in ) {
				state_press=1;
			} else {
				state_press = 2;
			}
		} else if( event == 2 ){
			if( in && old_state == 1 ) 
			{
				// Returning 2 here skips the release below, so state_press stays 1.
				if( hide_type == HIDET_THIS )
					return 2;
			} 
			state_press = 2;
		} 
		return (old_state != state_press ? 1 : 0);
	}
	
	boolean contains(int x, int y) {
		if(!isVisible)
			return false;
		if( rect_s.size() > 0 ) {
			for( int i=0; i<rect_s.size(); i++ ) {
				Rect r = (Rect)rect_s.get(i);
				boolean b = r.contains(x,y);
				if( b )
					return true;
			}
			return false;
		} else {
			return rect.contains(x,y);
		}
	}
	
	@Override
	protected int mouseEvnet(int event, MotionEvent arg0, Rect rc, View jc) {
		if( !isVisible )
			return 0;
		boolean in = contains((int)arg0.getX(), (int)arg0.getY());
		// sref is checked first, so a button with both a ref and a key code never sends key
		// events.
		if( sref != null ) {
			return handleSRef(event, in);
		} else if( key_code != 0 ) {
			return handleKeyEvent(event, in);
		}
		
		return 0;
	}

	@Override
	protected boolean onSetValue(int componentType, String n, String v) {
		if( componentType == 9) {
			// A null name shows or hides every button that receives it, otherwise only the one
			// whose name matches; the result is true for any input.
			if( v.equals("show")) {
				if( n==null ) 
					setVisible(true);
				else if( n.equals(name))
					setVisible(true);
			} else if( v.equals("hide")) {
				if( n==null ) 
					setVisible(false);
				else if( n.equals(name))
					setVisible(false);
			}
		}
		return true;
	}

}
