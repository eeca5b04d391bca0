/*
 * Delivers a photo loaded on a PhotoClientUtil worker thread to its ImageView on the handler's
 * thread, setting it as the background. A null drawable falls back to placeholderRes unless that
 * is -1.
 */
package com.ixrorio.nomad.photo;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.ixrorio.nomad.util.Log;

import java.lang.ref.WeakReference;

final class PhotoImageHandler extends Handler {
	
	private String slotKey;
	private WeakReference viewRef;
	private int placeholderRes;
	
	PhotoImageHandler(String slotKey, WeakReference viewRef, int placeholderRes){
	   this.slotKey = slotKey;
	   this.viewRef = viewRef;
	   this.placeholderRes = placeholderRes;
	}

	@Override
	public final void handleMessage(Message msg) {
		Log.d("NOMAD_PhotoClientUtil", "------------------------------ handle :" + slotKey);
		
		// The weak reference lets the view be collected while the download runs; a cleared
		// reference silently drops the result.
		ImageView imageView = (ImageView)viewRef.get();
		
		if(imageView != null) {
			Drawable drawable = (Drawable)msg.obj;

			if(drawable != null) {
				imageView.setBackgroundDrawable(drawable);
			} else {
				if(this.placeholderRes != -1) {
					imageView.setBackgroundResource(this.placeholderRes);
				}
			}			
			
		}
		
	}

}
