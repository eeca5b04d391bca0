/*
 * Gives access to one ad manager, an AdMgr subclass loaded by name through reflection, while the
 * base-class methods do nothing. isSupport caches in supportCheck whether that load succeeded, so
 * it attempts the load only once.
 */
package com.telteza.ad;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

public class AdMgr {
	private static AdMgr instance = null;
	private static int supportCheck = -1;	//AdSupport. 0:No, 1:Ok
	
	public static boolean isSupport() {
		boolean ret = false;
		
		if( supportCheck == -1 ) {
			AdMgr adMgr = getInstance();
			
			if( adMgr == null ) {
				supportCheck = 0;
			} else {
				supportCheck = 1;
				ret = true;
			}
			
		} else if( supportCheck == 1 ) {
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * Any failure, such as the class being absent or not an AdMgr, is swallowed and leaves
	 * instance null, which callers must check.
	 */
	public static AdMgr getInstance() {
	    try {
	        if( instance == null ) {
	            final String adMgrName = "com.telteza.ad.AdMobMgr";
	            
	            Class<?> classAdMgr = Class.forName(adMgrName);
	            
	            if( classAdMgr != null ) {
	            	instance = (AdMgr)classAdMgr.newInstance();
	            }
	        }
	        
	    } catch (Exception e) {

	    } 
	    
		return instance;
	}
	
	
	public void start(Context context, ViewGroup vg, Rect rc) {
	}
	
	public void stop(ViewGroup vg) {
	}
	
	public void setVisible(boolean visible) {
		
	}
}
