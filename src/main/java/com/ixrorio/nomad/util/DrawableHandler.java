/*
 * Runs on the thread whose Looper it was built on and sets the Drawable carried in a message's obj
 * on a weakly held ImageView. It does nothing if the view has been collected or the drawable is
 * null.
 */
package com.ixrorio.nomad.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class DrawableHandler extends Handler {
    private HttpUtil httpUtil;
    private WeakReference imageViewRef;
    DrawableHandler(WeakReference ref) {
        imageViewRef = ref;
    }
    @Override public final void handleMessage(Message msg) {
        ImageView imageView = (ImageView) imageViewRef.get();
        if (imageView != null) {
            Drawable drawable = (Drawable) msg.obj;
            if(drawable != null) {
                imageView.setImageDrawable(drawable);
            }
        }
    }
}
