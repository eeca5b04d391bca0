/*
 * Loads remote images into ImageView objects off the UI thread, caching decoded bitmaps in memory
 * and downloaded bytes as files. DisplayImage shows a memory hit at once; otherwise queuePhoto
 * pushes a PhotoRequest onto a shared stack and wakes one LoaderThread, which is started on first
 * use. That thread pops the newest request and loads it through getBitmap (file cache, then
 * network). It stores successes in the map and posts a BitmapDisplayer to the view's Activity only
 * while the view's tag still equals the URL.
 */
package com.ixrorio.nomad.photo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Stack;

public class ImageLoader {
    
    /**
     * Keyed by the full URL; written only by the loader thread and read by DisplayImage.
     */
    private HashMap<String, Bitmap> cache=new HashMap<String, Bitmap>();
    
    private File cacheDir;
    
    public ImageLoader(Context context){
        //Make the background thead low priority. This way it will not affect the UI performance
        loaderThread.setPriority(Thread.NORM_PRIORITY-1);
        
        //Find the dir to save cached images
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            cacheDir = new File(Environment.getExternalStorageDirectory(), "ixrorio");
        else cacheDir = context.getCacheDir();
        if(!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }
    
    /**
     * Callers should set the view's tag to this url first, because the loader thread displays a
     * result only on a view whose String tag equals the requested url; on a miss the view keeps
     * its current image until the load finishes.
     */
    public void DisplayImage(String url, ImageView imageView) {
        if(cache.containsKey(url))
            imageView.setImageBitmap(cache.get(url));
        else {
            queuePhoto(url, imageView);
        }    
    }
        
    private void queuePhoto(String url, ImageView view) {
        // This ImageView might have been used for other images, so we clear 
        // the queue of old tasks before starting.
        requestQueue.removeRequestsFor(view);
        
        PhotoRequest p=new PhotoRequest(url, view);
        synchronized(requestQueue.entries){
            // Stack order makes the latest request the first one served; notifyAll wakes the
            // loader thread if it is waiting on an empty queue.
            requestQueue.entries.push(p);
            requestQueue.entries.notifyAll();
        }
        
        //start thread if it's not started yet
        if(loaderThread.getState() == Thread.State.NEW) {
            loaderThread.start();
        }
    }
        
    /**
     * The file name is the decimal hashCode of the url, so the same url always maps to the same
     * file across runs. Returns null when the download or decode fails.
     */
    private Bitmap getBitmap(String url) {
        String filename=String.valueOf(url.hashCode());
        File f=new File(cacheDir, filename);
        
        //from SD cache
        Bitmap b = decodeFile(f);
        if(b != null) {
            return b;
        }
        
        //from web
        InputStream is=null;
        try {
            Bitmap bitmap = null;
            URL imageUrl = new URL(url);
            is = imageUrl.openStream();
            OutputStream os = new FileOutputStream(f);
            Utils.CopyStream(is, os);
            os.close();
            bitmap = decodeFile(f);
            return bitmap;
        } catch (Exception ex){
           ex.printStackTrace();
           return null;
        } finally {
            if (is != null) {
                try { is.close(); } catch (IOException e) { }
            }
        }
    }

    //decodes image and scales it to reduce memory consumption
    private static Bitmap decodeFile(File f) {
        FileInputStream is = null;
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Bounds-only pass fills outWidth and outHeight without allocating pixels; a missing
            // file throws FileNotFoundException on open, returning null, which getBitmap treats as
            // a cache miss.
            o.inJustDecodeBounds = true;
            is = new FileInputStream(f);
            BitmapFactory.decodeStream(is, null, o);
            
            //Find the correct scale value. It should be the power of 2.
            int minSize=70;
            int width_tmp=o.outWidth, height_tmp=o.outHeight;
            int scale=1;
            // Halves both sides while both halves stay at least minSize. Example 500x300: 250x150
            // gives scale 2, 125x75 gives 4, then 62 is below 70, so the decode is about 125x75.
            while (true) {
                if (width_tmp/2 < minSize || height_tmp/2 < minSize)
                    break;
                width_tmp/=2;
                height_tmp/=2;
                scale*=2;
            }
            
            //the size pass consumed the stream, so reopen the file for the real decode
            try { is.close(); } catch (IOException e) { }
            is = new FileInputStream(f);
            
            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize=scale;
            return BitmapFactory.decodeStream(is, null, o2);
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            if (is != null) {
                try { 
                    is.close(); 
                } catch (IOException e) { }
            }
        }
    }
    
    /** 
     * Task for the queue 
     */
    private final class PhotoRequest {
    	
        public String url;
        public ImageView view;
        
        public PhotoRequest(String u, ImageView i){
            url=u; 
            view=i;
        }
    }
    
    PhotoRequestQueue requestQueue = new PhotoRequestQueue();
    
    final class PhotoRequestQueue {
    	
        private Stack<PhotoRequest> entries = new Stack<PhotoRequest>();

        public final void removeRequestsFor(ImageView view) {
            synchronized(entries) {
                int i=0;
                // After a removal the next entry slides into index i, so i is not advanced; views
                // match by reference, so every pending request for this view is dropped.
                while(i < entries.size()){
                    PhotoRequest p=entries.get(i);
                    if(p.view==view){
                        entries.remove(i);
                        continue;
                    }
                    i++;
                }
            }
        }
    }
    
    /**
     * Runs on the UI thread; a null bitmap from a failed load leaves the view unchanged.
     */
    final class BitmapDisplayer implements Runnable {
    	
        private Bitmap bitmap;
        private ImageView view;
        
        public BitmapDisplayer(Bitmap b, ImageView v) {
            bitmap=b;
            view=v;
        }

		@Override
        public final void run() {
            if(bitmap!=null)
                view.setImageBitmap(bitmap);
        }
    }
    
    private LoaderThread loaderThread = new LoaderThread();
    
    final class LoaderThread extends Thread {

		@Override
        public final void run() {
            try {
                // Each pass waits while the queue is empty, pops under the lock, then loads
                // outside it so queuePhoto is not blocked during disk and network work.
                while(true) {
                    //thread waits until there are images in the 
                    //queue to be retrieved
                    synchronized(requestQueue.entries) {
                        if(requestQueue.entries.size()==0) {
                            requestQueue.entries.wait();
                        }
                    }
                    
                    //When we have images to be loaded
                    if(requestQueue.entries.size()!=0){
                        PhotoRequest photoToLoad;
                        synchronized(requestQueue.entries) {
                            photoToLoad = (PhotoRequest)requestQueue.entries.pop();
                        }
                        Bitmap bmp = getBitmap(photoToLoad.url);
                        // Stored only when bmp is not null, so a failed load is retried.
                        if(bmp != null)
                            cache.put(photoToLoad.url, bmp);
                        // The view may have been reused for another url during the load; the tag
                        // check drops stale results, and a null tag shows nothing.
                        Object tag = photoToLoad.view.getTag();
                        if(tag != null && ((String)tag).equals(photoToLoad.url)){
                            BitmapDisplayer bmpDisplayer = new BitmapDisplayer(bmp, photoToLoad.view);
                            // The view's context must be an Activity, since the displayer needs
                            // runOnUiThread.
                            Activity a = (Activity)(photoToLoad.view.getContext());
                            a.runOnUiThread(bmpDisplayer);
                        }
                    }
                    
                    // An interrupt that arrives during wait comes as InterruptedException instead;
                    // both paths end the thread.
                    if(Thread.interrupted())
                        break;
                }
            } catch (InterruptedException e) {
            }
        }
    }

    public void stopThread()
    {
        loaderThread.interrupt();
    }
    
    //clears cache
    public void clearCache() {
        // Deletes only files directly inside cacheDir; listFiles gives null when the directory is
        // missing or unreadable.
        cache.clear();
        File[] files=cacheDir.listFiles();
        if(files==null)
            return;
        for(File f:files)
            f.delete();
    }

}
