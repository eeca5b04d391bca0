/*
 * Loads a screen from an XML asset under "res_pad/" and keeps its child SUIComponents in document
 * order. Painting reaches every child. Touches, value reads and writes, and attribute updates go
 * to the children in that same order and stop at the first child that handles them. With is_scale
 * set, the view rescales its rectangle to the display before building children, and caches the
 * display size in static fields shared by all views.
 */
package com.telteza.sui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.telteza.CletActivity;
import com.telteza.JletActivity;
import com.telteza.screen.ScreenConfig;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import nanoxml.XMLElement;
import nanoxml.XMLParseException;

class SUIView extends SUIBase {
    /**
     * Asset name relative to "res_pad/"; SUImanager matches it to find, show and hide views.
     */
    String xmlPath;
    private Vector components = new Vector();

    /**
     * Display size is read from the first scaled view and then reused; 0 means not yet read.
     */
    static int displayWidth = 0;
    static int displayHeight = 0;
    
    protected void paintContent(Canvas g, Rect rc, Paint paint) {
        Enumeration en = components.elements();
        while (en.hasMoreElements()) {
            SUIComponent el = (SUIComponent)en.nextElement();
            el.paint(g, rc, paint);
        }
    }
    
    /**
     * The first child returning a positive value consumes the event, so where children overlap,
     * earlier ones in the XML take precedence.
     */
    protected int mouseEvnet(int event, MotionEvent mouseEvent, Rect parentsRc, View jc) {
        Enumeration en = components.elements();
        while (en.hasMoreElements()) {
            SUIComponent el = (SUIComponent)en.nextElement();
            int ret = el.onTouchEvent(mouseEvent, parentsRc, event, jc);
            if (ret > 0) 
        		return ret;
        }
        return 0;
    }

    boolean loadXml(Context context, String xmlName) {
    	StringBuffer xml = new StringBuffer();
    	XMLElement configXml ;
    	
    	xmlPath = xmlName;
    	configXml = null;
		try {
			String path = "res_pad/"+xmlPath;
			// Opening an asset that does not exist throws, and the exception is caught below.
			InputStream is = context.getAssets().open(path, AssetManager.ACCESS_RANDOM);
			if(is==null) {
				return false;
			}
			// Reads in chunks sized by available(), decoding each chunk as EUC-KR text before
			// parsing the whole buffer.
			while(is.available()>0) {
				byte[] b = new byte[is.available()];
				is.read(b);
				xml.append(new String(b,"EUC-KR"));
			}
			configXml = new XMLElement();
			configXml.parseString(xml.toString());				
		} catch ( XMLParseException e) {
			e.printStackTrace();
		} catch( Exception e   ) {
			e.printStackTrace();
		}
	
		// make, inherited from SUIBase, builds this view from the parsed root element and reaches
		// makeContent below.
		return make(configXml,this);
    }
    
    protected boolean makeContent(XMLElement xml) {
    	// Scaling is off unless the "is_scale" attribute is set.
    	boolean is_scalse = getBoolean(xml, "is_scale", false);
    	if (is_scalse == true) {
    		Display display;
    		
    		// The display is taken from whichever activity ScreenConfig reports is in use.
    		if(ScreenConfig.isClet()) {
    			display = ((WindowManager)CletActivity.context.getSystemService( Context.WINDOW_SERVICE )).getDefaultDisplay(); 
    		} else {
    			display = ((WindowManager)JletActivity.context.getSystemService( Context.WINDOW_SERVICE )).getDefaultDisplay();
    		}  
    		
    		if (displayWidth == 0) displayWidth = display.getWidth();
    		if (displayHeight== 0) displayHeight=display.getHeight();
    		// With no rectangle from the XML, a 480x320 design size is assumed.
    		if (rect == null) {
    			rect = new Rect(0, 0, 480, 320);
    		}
    		// 화면 크기 대비 배율(%)
    		scalex = (displayWidth*100) / rect.width();
    		// Integer percentages: a 960x640 display over a 480x320 design gives 200 and 200,
    		// while an 800-wide display gives 800*100/480 = 166, truncated.
    		scaley = (displayHeight*100) / rect.height();
    		
    		// The rect is replaced before the children below are made.
    		rect = getScaledRect(rect);
    	}
        Vector v = xml.getChildren();
        Enumeration en = v.elements();
        while (en.hasMoreElements()) {
            XMLElement el = (XMLElement)en.nextElement();
            // Elements other than "component" are ignored, and a component whose make returns
            // false is dropped.
            if (el.getName().equals("component")) {
                SUIComponent c = new SUIComponent();
                if (c.make(el, this)) {
                    components.add(c);
                }
            }
        }
        return true;
    }
    
   /**
    * The view type reads a view-level value, and the current-view-name type returns this view's
    * name. Any other type asks each child in turn and returns the first non-null answer, or null.
    */
   protected String onGetValue(int componentType, String targetName) {
		String ret;
		if (componentType == SUImanager.COMPTYPE_VIEW) {
            ret = getValueStr(targetName);
        } else if (componentType == SUImanager.COMPTYPE_CUR_VIEWNAME) {
            ret = getNameStr();
        } else {
	        Enumeration en = components.elements();
	        while (en.hasMoreElements()) {
	            SUIComponent el = (SUIComponent)en.nextElement();
	            ret = el.onGetValue(componentType, targetName);
	            if (ret != null) {
	            	return ret;
	            }
	        }
	        return null;
        }
        return ret;
    }
    
    protected boolean onSetValue(int componentType, String targetName, String value) {
        boolean result;
    	if (componentType == SUImanager.COMPTYPE_VIEW) {
            result = setValueStr(targetName, value);
        } else if (componentType == SUImanager.COMPTYPE_CUR_VIEWNAME) {
            // Setting the current view name is accepted without changing anything.
            result = true;
        } else {
	        Enumeration en = components.elements();
	        while (en.hasMoreElements()) {
	            SUIComponent el = (SUIComponent)en.nextElement();
	            if (el.onSetValue(componentType, targetName, value) == true) {
                    return true;
                }
	        }
	        return false;
        }
        return result;
    }
    
    boolean setSuiAttribute(String compName, String attrName, String value) {
    	
    	// This view's own attributes are tried first, then each child until one accepts.
    	if (super.setSuiAttribute(compName, attrName, value)) return true;
   	
    	Enumeration en = components.elements();
        while (en.hasMoreElements()) {
            SUIComponent el = (SUIComponent)en.nextElement();
            if (el != null) {            	
            	if (el.setSuiAttribute(compName, attrName, value)) return true;
            }
        }
    	return false;
    }
}
