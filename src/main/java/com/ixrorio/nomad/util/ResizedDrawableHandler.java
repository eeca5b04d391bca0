/*
 * Takes the Drawable posted by downloadResizedImage's worker thread and, on the thread this
 * handler was built on, sets it on the weakly held ImageView. It skips the update when the view is
 * gone or msg.obj is null.
 */
package com.ixrorio.nomad.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class ResizedDrawableHandler extends Handler {
    private HttpUtil httpUtil;
    private WeakReference imageViewRef;
    ResizedDrawableHandler(WeakReference ref) {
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
