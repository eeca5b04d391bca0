/*
 * Singleton that owns the currently shown SUIView and a list of shown views, and links them to the
 * host View. Paint, touch, value and attribute calls go to the current view only. Touch actions
 * are mapped to SUI codes, and small drags are filtered out before dispatch. show loads a view by
 * XML path and makes it current; hide and hideAll remove views and request a redraw except in Clet
 * mode. Everything lives in static fields, so the first non-null view passed to getInstance stays
 * the parent for all later callers.
 */
package com.telteza.sui;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.telteza.BeyondActivity;
import com.telteza.CletActivity;
import com.telteza.JletActivity;
import com.telteza.ad.AdMgr;
import com.telteza.screen.AnnunInfo;
import com.telteza.screen.ScreenConfig;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

public class SUImanager {
	static final int ATTRIBUTE_VISIBLE = 0;
	
    /**
     * Component type ids passed through getValue and setValue; each component matches them in its
     * own onGetValue or onSetValue.
     */
    static final int COMPTYPE_VIEW = 1;
    
    static final int COMPTYPE_COMP = 2;
    static final int COMPTYPE_TEXT = 3;
    static final int COMPTYPE_LIST = 4;
    static final int COMPTYPE_LIST_SELECTED = 5;
    static final int COMPTYPE_CUR_VIEWNAME = 6;
    static final int COMPTYPE_TEXT_STRING = 7;
    static final int COMPTYPE_SWITCH = 8;
    static final int COMPTYPE_BUTTON = 9;

    public static final int COMPTYPE_SWIP = 10;
    public static final int COMPTYPE_SWIP_TEXT = 11;

    private static final boolean USING_CURRENT_VIEW = true;

    private static SUImanager instance = null;
    private static View parent = null;
    private static  SUIView  currentView = null;
    
    /**
     * Set by the two-argument getInstance. When true, invalidation is skipped and key events go to
     * CletActivity.
     */
    private static boolean isClet = false;
	
    private SUImanager() {

    }

    /**
     * parent is set only once, while the annunciator image is reloaded on every call whenever
     * ScreenConfig supplies one.
     */
    public static SUImanager getInstance(Object view) {
        if (instance == null) {
            instance = new SUImanager();
        }
        if (view != null && parent == null) {
            parent = (View) view;
        }
        
        AnnunInfo annun = ScreenConfig.getAnnunInfo();
        if(annun != null) {
        	instance.setAnnunInfo(annun.img_path, annun.img_rc);
        }
        return instance;
    }
    
    public static SUImanager getInstance(Object view, boolean isClet) {
        if (instance == null) {
            instance = new SUImanager();
        }
        
        // Overwritten on every call, so the latest caller decides the mode.
        SUImanager.isClet  = isClet;

        if (view != null && parent == null) {
            parent = (View) view;
        }
        AnnunInfo annun = ScreenConfig.getAnnunInfo();
        if(annun != null) {
        	instance.setAnnunInfo(annun.img_path, annun.img_rc);
        }
        
        return instance;
    }
    
    /**
     * A new Paint with dithering and bitmap filtering is made each frame, and only the current
     * view is drawn, inside its own rect.
     */
    public void paint(Canvas g) {
        Paint paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);
		
        if(currentView != null) {
        	currentView.paint(g,currentView.rect, paint);
        }
    }

    /**
     * Last accepted drag position, reset to -1 on press and release.
     */
    int mx = 0;
    int my = 0;
    
    public boolean onTouchEvent(MotionEvent event, View jc) {
    	if (currentView == null) {
    		return false;
    	}
    	// SUI 이벤트 상태 - 1: 누름, 2: 뗌, 5: 드래그
    	int et;
    	
    	// Each MotionEvent action is mapped to an SUI event code here, before the current view is
    	// called.
    	int event_action = event.getAction();
    	if(event_action == MotionEvent.ACTION_DOWN) {
			et = 1;
			mx=-1;
	 	    my=-1;
		}else if(event_action == MotionEvent.ACTION_UP) {
			et = 2;
			mx=-1;
	 	    my=-1;
		}else if(event_action == MotionEvent.ACTION_MOVE) {
			et = 5;
			int x = (int)event.getX();
	        int y = (int)event.getY();
			
	        // 4픽셀 이내의 움직임은 무시한다.
	        if ((mx-4) <= x && (mx+4) >= x && (my-4) <= y && (my+4) >= y) {
	            return true;
	        }
	        mx = x; my = y;
		}else {
			mx=-1;
	 	    my=-1;
			return false;
		}
    	if (currentView != null) {
    		int evnet_ret = currentView.onTouchEvent(event, currentView.rect, et, jc);
    		// A nonzero result means the view handled the event; the host is redrawn unless in
    		// Clet mode.
    		if( evnet_ret != 0) {						
    			if(!isClet) {
    				jc.invalidate();
    			}
                return true;
            }
        }
        return false;
    }
    
    public void show(String xmlPath) {
    	// Showing the current path again does nothing. A failed load leaves the current view
    	// unchanged.
    	if (currentView == null || currentView.xmlPath.equals(xmlPath)==false) {
            SUIView el = new SUIView();
            if (el.loadXml(parent.getContext(), xmlPath) == true) {
                currentView = el;
                views.add(el);
                if (USING_CURRENT_VIEW) {
                    if (parent != null && !isClet) {
                        parent.postInvalidate();
                    }
                }
            }
        }
    }
    
    public void hide(String xmlPath) {
    	// The current view is preferred when its path matches; otherwise the list is searched.
    	// Hiding a view that is not current leaves the current view in place.
    	SUIView el = (currentView != null && xmlPath.equals(currentView.xmlPath)) ? currentView : findComponent(xmlPath);
    	if (el != null) {
    		views.remove(el);
    		if (el == currentView) {
    			currentView = null;
    		}
    		if (parent != null && !isClet) {
    			parent.postInvalidate();
            }
    	}
    }
    
    public void hideAll() {
    	// Acts only when a view is current. It then clears every view, unloads fonts, removes the
    	// ad view when ads are supported, and notifies the activity.
    	if (currentView != null) {
    		views.removeAllElements();
    		currentView = null;
    		
    		if (parent != null && !isClet) {
                parent.postInvalidate();
            }
    		SUIFont.unloadAll();
    		
    		if (AdMgr.isSupport()) {
    			BeyondActivity.requestAdView(false, null);
    		}
    		BeyondActivity.onHideSUI();
    	}
    	
    }
    
    /**
     * Returns the first view in the order shown whose path matches, or null.
     */
    private SUIView findComponent(String xmlPath) {
    	Enumeration en = views.elements();
        while (en.hasMoreElements()) {
            SUIView el = (SUIView)en.nextElement();
            if (xmlPath.equals(el.xmlPath)) {
                return el;
            }
        }
    	return null;
    }
    
    private  Vector views = new Vector();
    
    // ----- for debug
    void setDebug(int level) {
        SUIBase.debug_level = level;
    }

    /**
     * Returns null with no current view; setValue likewise returns false.
     */
    public String getValue(int componentType, String name) {
    	if (currentView == null)
    		return null;
    	return currentView.onGetValue(componentType, name);
    }
    
    public boolean setValue(int componentType, String name, String v) {
    	if (currentView == null)
    		return false;
    	
    	return currentView.onSetValue(componentType, name, v);
    }
    
    /**
     * The image is loaded through SUIBase.loadImage and stored with its rectangle.
     */
    void setAnnunInfo(String pathName, Rect rc) {
        annun_img = SUIBase.loadImage(pathName);
        annun_rect = rc;
    }

    private void repaintViews() {
    }

    private Rect  annun_rect = new Rect();
    private Bitmap annun_img = null;
    
    static void printd(String str) {
        if (SUIBase.debug_level>0) {
            System.out.println(str);
        }
    }

    static void showPadButton(String viewName, String compName, Boolean is_show){
    }

    public static void sendWipiKeyEvent(int mode,int value){
    	if(!isClet){
    		JletActivity.sendWipiKeyEvent(mode, value);
    	}else
    		CletActivity.sendWipiKeyEvent(mode, value);
    }
    
    /**
     * name must be non-empty. A leading slash is stripped for the asset lookup; if that lookup
     * throws, the name is looked up again with a leading slash through the current Jlet's class
     * resources.
     */
    protected static InputStream getInputStream(String name) {
    	if (name == null) {
    		throw new NullPointerException("name is null");
    	}
    	if (name.charAt(0)=='/') name=name.substring(1);
    	try {
    	    return BeyondActivity.context.getAssets().open(name, AssetManager.ACCESS_RANDOM);
    	} catch(Exception e) {
    		if (name.charAt(0) != '/') name="/"+name;
    		return JletActivity.getCurrentJlet().getClass().getResourceAsStream(name);
    	}
    }
    
    public SUIBase getSUIBaseByName(String compName) {
        return null;
    }
    
    /**
     * Returns false when no view is current.
     */
    boolean setSuiAttribute(String compName, String attrName, String value) {
    	if (currentView != null) {
    	   	return currentView.setSuiAttribute(compName, attrName, value);
    	}
    	return false;
    }
}
