/*
 * A two-button toggle. buttonOn and buttonOff keep fixed home rects, rcOn and rcOff. Switching
 * swaps which button object holds each role, then moves each one to the home rect of its new role.
 * Pressing the on button sends key events itself, while pressing the off button starts a
 * horizontal drag that follows the pointer until a release or until the pointer leaves it.
 * onGetValue reports the key code of whichever button is now on, and onSetValue with "0" performs
 * the same swap from code.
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

class SUISwitch extends SUIBase {
	private SUIButton buttonOn = null,buttonOff = null;
	private SUIButton buttonMoving = null,buttonTemp = new SUIButton();
	private Rect rcOff = new Rect(), rcOn = new Rect();
	
	private int oldx = 0;
	private boolean isMoving = false;

	protected void paintContent(Canvas g, Rect rc, Paint paint) {
		if (buttonOn != null)
			buttonOn.paint(g,rc,paint);
		if (buttonOff != null)
			buttonOff.paint(g,rc,paint);
	}

	protected boolean makeContent(XMLElement xml) {
		Vector v = xml.getChildren();
		Enumeration en = v.elements();
		
		while (en.hasMoreElements()) {
			XMLElement el = (XMLElement)en.nextElement();
			if(el.getName().equals("buttonOn")) { 
				SUIButton c = new SUIButton();
				c.isSendEvent = false;
				if (c.make(el,this)) {
					buttonOn = c;
					// A copy, so the home rect stays fixed while the button's own rect is dragged
					// and moved.
					rcOn = new Rect(c.rect.left,c.rect.top, c.rect.right,c.rect.bottom);
				}
			} else if (el.getName().equals("buttonOff")) {
				SUIButton c = new SUIButton();
				c.isSendEvent = false;
				if (c.make(el,this)){
					buttonOff = c;
					rcOff = new Rect(c.rect.left,c.rect.top, c.rect.right,c.rect.bottom);
				}
			} 
		}	
		
		return true;		
	}

	protected int mouseEvnet(int event, MotionEvent motionEvent, Rect rc, View view) {
		SUIButton c = getContainBtn((int)motionEvent.getX(), (int)motionEvent.getY());

		if (isMoving) {
			
			// While dragging, leaving the off button ends the drag: over the on button it swaps
			// the two, and anywhere else both snap back unchanged.
			if(c!=	buttonOff ) {
				if (c==buttonOn) {  //on select
					buttonTemp = buttonOn;
				    buttonOn = buttonOff;
				    buttonOff = buttonTemp;  
				    buttonOff.rect.offsetTo(rcOff.left, rcOff.top);
					buttonOn.rect.offsetTo(rcOn.left, rcOn.top);	
				    isMoving = false;
				    buttonOff.state_press = 2;
				    buttonOn.state_press = 2;			    
				    oldx=0;
				    return 1;
				} else { //off select
					buttonOff.rect.offsetTo(rcOff.left, rcOff.top);
					buttonOn.rect.offsetTo(rcOn.left, rcOn.top);
					isMoving = false;
					buttonOff.state_press = 2;
				    buttonOn.state_press = 2;
				    oldx=0;
				    return 1;
				}
			}
						
			if (event == 5) {	
				// Moves the off button by the pointer's x change since the last event; e.g. oldx
				// 100 and x 112 give diff -12, so the rect shifts 12 to the right.
				int diff = (int) (oldx - motionEvent.getX());
				oldx = (int) motionEvent.getX();		
				buttonOff.rect.offset(-diff, 0);
				return 1;
			}else if(event == 2) {
				isMoving = false;
				buttonOff.state_press = 2;
				buttonOff.rect.offsetTo(rcOff.left, rcOff.top);
				oldx=0;
				return 1;
			}
			
		} else {			
			if (c == buttonOn) {
				if (event == 1) {
					if(buttonOn.state_press==2) {
						buttonOn.state_press = 1;
						SUImanager.sendWipiKeyEvent(1,buttonOn.key_code);
						return 1;
					}
				} else if (event==2) {
					if(buttonOn.state_press==1) {
						buttonOn.state_press = 2;
						SUImanager.sendWipiKeyEvent(2,buttonOn.key_code);
						return 1;
					}
				}	
			}else if(c==buttonOff) {
				if (event == 1) {
					isMoving = true;
					buttonOff.state_press = 1;
					this.oldx = (int) motionEvent.getX();
					return 1;
				} else if (event==2) {
					if(buttonOn.state_press==1) {
						buttonOn.state_press = 2;
						return 1;
					}
				}				
								
		    }else {
		    	// A touch outside both buttons resets both to state 2 but still returns 0.
		    	buttonOn.state_press = 2;
		    	buttonOff.state_press = 2;
			}
		}
		return 0;

	}

	private SUIButton getContainBtn(int x, int y) {
		if (buttonOn!=null&&buttonOn.contains(x,y))
				return buttonOn;
		else if (buttonOff!=null&&buttonOff.contains(x,y))
			return buttonOff;
	
		return null;		
	}

	protected String onGetValue(int componentType, String n) {
		return String.valueOf(this.buttonOn.key_code);
	}
	
	protected boolean onSetValue(int componentType, String n, String v) {
		// The alphas stay with the roles, not the button objects, so after the swap the on slot
		// keeps the on alpha.
		if (v.equals("0")) {
			int alphaOn = buttonOn.alpha;
			int alphaOff = buttonOff.alpha;
			buttonTemp = buttonOn;
			buttonOn = buttonOff;
			buttonOff = buttonTemp;  
			buttonOff.rect.offsetTo(rcOff.left, rcOff.top);
			buttonOn.rect.offsetTo(rcOn.left, rcOn.top);
			buttonOn.alpha = alphaOn;
			buttonOff.alpha = alphaOff;
		    isMoving = false;
		    buttonOff.state_press = 2;
		    buttonOn.state_press = 2;			    
		    oldx=0;
		}else if(v.equals("offhide")) {
			// "offhide" and "offshow" pass through to the off button as value type 9, and
			// onSetValue returns true for any v.
			buttonOff.setValue(9, null, "hide");
		}else if(v.equals("offshow")) {
			buttonOff.setValue(9, null, "show");
		}
		return true;
	}

}
