/*
 * Draws one string in its rectangle and can swap itself for a second SUIView, loaded from the
 * "swip" XML path, that takes over painting and touches until it reports "swip_cancel" or
 * "swip_ok". makeContent reads the string, swip path and font from attributes and child
 * "attr"/"color" elements. paintContent either uses the loaded SUIFont or centers the text with a
 * fresh TextPaint. onSetValue lets SUImanager replace the text or toggle visibility by component
 * name.
 */
package com.telteza.sui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.telteza.JletActivity;

import java.util.Enumeration;
import java.util.Vector;

import nanoxml.XMLElement;

/**
 * 문자열을 표시하는 Component.
 */
class SUIText extends SUIBase {
    /**
     * Text to draw; while null nothing is drawn, until makeAttr or setText supplies a value.
     */
    String str;
    /**
     * Text size passed to TextPaint or SUIFont; replaced by the "size" value whenever an "attr"
     * child is read.
     */
    int size = 10;
    int color = Color.BLACK;
    boolean isFlick = false;
    /**
     * Overlay view built on release; it is shown only while isSwipShow is also true.
     */
    SUIView swipView = null; 
    String swip_str = null;
    
    private boolean isSwipShow = false;
    private SUIFont suiFont = null;
    
    protected void paintContent(Canvas g, Rect rc, Paint paint) {
        // While the overlay is active it replaces this text's drawing entirely.
        if (isSwipShow && swipView != null) {
        	swipView.paint(g, rc, paint);
        } else {
	        if (str != null) {
	        	if (suiFont != null) {
	        		// A loaded font draws from the rectangle's top-left corner, with no centering.
	        		suiFont.drawString(g, str, rc.left, rc.top, 0, size, paint);
	        	} else {
	            	TextPaint p = new TextPaint();
	           		Typeface tf = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
	           		
	           		p.setTextSize(size);
	           		p.setColor(color);
	           		p.setTypeface(tf);
	           		Rect bounds = new Rect();
	           		
	           		// getTextBounds is relative to the baseline origin, so subtracting its center
	           		// from rc's center puts the glyphs' visual middle at rc's middle: rc x 0..100
	           		// with bounds 1..41 gives x = 50 - 21 = 29, and rc y 0..40 with bounds -12..3
	           		// gives centerY -5, so the baseline y = 20 + 5 = 25.
	           		p.getTextBounds(str, 0, str.length(), bounds);
	           		
	           		int x =  rc.centerX() - bounds.centerX();
	           	    int y = rc.centerY() - bounds.centerY();
	        		
	                g.drawText(str, x, y, p);
	        	}
	        }
        }
    }

    protected boolean makeContent(XMLElement xml) { 
        // Missing attributes leave these null; a null swip_str disables the overlay.
        str = xml.getStringAttribute("string");
        swip_str = xml.getStringAttribute("swip");
        
        String font_str = xml.getStringAttribute("font");
        if (font_str != null) {
        	suiFont = SUIFont.load(JletActivity.context, font_str);
        }
        Vector v = xml.getChildren();
        
        // Children are read in order, so a later "attr" or "color" element overrides an earlier
        // one.
        Enumeration en = v.elements();
        while (en.hasMoreElements()) {
            XMLElement el = (XMLElement)en.nextElement();
            if (el.getName().equals("attr")) {
                makeAttr(el);
            } else if (el.getName().equals("color")) {
                color = getColor(el);
            }
        }
        return true;
    }
    
    protected void makeAttr(XMLElement el) {
        size = el.getIntAttribute("size");
        // This local shadows the field; the field changes only when a "string" attribute is
        // present.
        String str = el.getStringAttribute("flick");
        if (str != null && str.equals("YES")) isFlick = true;
        
        str = el.getStringAttribute("string");
        if (str != null) this.str = str;
    }
    
    /**
     * Returns 1 when the touch is consumed and 0 otherwise; event is the SUI code from SUImanager
     * (1 press, 2 release, 5 drag).
     */
    protected int mouseEvnet(int event, MotionEvent mouseEvent, Rect parentsRc, View jc) {
    	//swip 표시에 대한 처리 구현
    	if (isSwipShow && swipView != null) {
    		 // The overlay sees every event first, tested against the parent's rectangle.
    		 int ret = swipView.onTouchEvent(mouseEvent, parentsRc, event, jc);
    		 
    		 // 2: 터치를 뗐을 때
    		 if(ret == 1 && event == 2) {
    			// On a consumed release the overlay's result decides the outcome, and "swip_ok"
    			// copies the overlay's edited text into str. swipView is kept but hidden, and a
    			// new one is built on the next release.
    			String rstr = swipView.getValue(SUImanager.COMPTYPE_SWIP, "");  
    			if(rstr != null && rstr.equals("swip_cancel")){
    				isSwipShow = false;
    				return 1;
    			} else if(rstr != null && rstr.equals("swip_ok")){
    				isSwipShow = false;
    				str = swipView.getValue(SUImanager.COMPTYPE_SWIP_TEXT, "");
    				return 1;
    			}
			 }

    		 if (ret == 1) {
    			 return ret;
    		 }
    	} else {
    	    // Without an overlay, only touches inside this component's own rect are considered.
    	    if (!rect.contains((int)mouseEvent.getX(),(int)mouseEvent.getY())) {
    	    	return 0;
    	    }
    		// Presses and drags inside the rect return 0; only a release opens the overlay.
    		if (event == 2 && swip_str != null) { //flick xml파일이 지정되었을때만 동작한다. 
    			swipView = new SUIView();
    			swipView.xmlPath =  swip_str;
    			if (swipView.loadXml(JletActivity.context, swip_str) == true) {
    				isSwipShow = true;
    				if (str != null) {
    					swipView.setValue(SUImanager.COMPTYPE_SWIP_TEXT, "", str);	//기존값을 넣어 놓는다.
    				}
    				return 1;
    			} else {
    				swipView = null;	//xml읽기 설패
    				isSwipShow = false;
    				return 0;
    			}
    		}
    	}
        return 0;
    }
    
    /**
     * Text and list-selection types replace the text only when targetName equals this component's
     * name. For the text type, "show" or "hide" with a null targetName applies to every text
     * component the call reaches.
     */
    protected boolean onSetValue(int componentType, String targetName, String value) {
    	if (componentType == SUImanager.COMPTYPE_LIST_SELECTED) {
    		if (name != null && name.compareTo(targetName) == 0) {
    			setText(value);
    			return true;
    		}
    	} else if (componentType == SUImanager.COMPTYPE_TEXT_STRING) {
            if(name != null && name.compareTo(targetName) == 0) {
            	setText(value);
            	return true;
            }
    	} else if (componentType == SUImanager.COMPTYPE_TEXT) {
        	if (value.equals("show")) {
                if (targetName == null) {
                    setVisible(true);;
                    return true;
                } else if (targetName.equals(name)) {
                    setVisible(true);;
                    return true;
                }
            } else if (value.equals("hide")) {
                if (targetName == null) {
                    setVisible(false);;
                    return true;
                } else if (targetName.equals(name)) {
                    setVisible(false);;
                    return true;
                }
            }
        } 
        return false;
    }

    protected void setText(String text) {
        str = text;
    }
}
