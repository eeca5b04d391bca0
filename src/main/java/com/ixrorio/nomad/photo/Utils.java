/*
 * Stream copying for the image cache, plus a helper that picks a power-of-two sample size for
 * decoding.
 */
package com.ixrorio.nomad.photo;

import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
	
    public static void CopyStream(InputStream is, OutputStream os)
    {
        try
        {
            byte[] buffer=new byte[1024];
            while(true)
            {
                // Copies in 1024-byte chunks until read returns -1; an exception also ends the
                // copy and does not reach the caller.
                int count=is.read(buffer, 0, buffer.length);
                if(count==-1)
                    break;
                os.write(buffer, 0, count);
            }
        }
        catch(Exception ex){}
    }
    
    public BitmapFactory.Options getBitmapSize(BitmapFactory.Options o)
      {
      	int width;
      	int height;
      	if(o.outWidth > o.outHeight){
      		height = 600;
      		width = 780;
      	}
      	else
      	{
      		height = 780;
      		width = 600;
      	}
    		Boolean scaleByHeight = Math.abs(o.outHeight - height) >= Math.abs(o.outWidth - width);
    		// Shift binds looser than multiply, so this tests area at least 8192. Example
    		// 2400x1800: targets 780x600, width differs more, 2400/780 is 3, floored to a power of
    		// two gives 2.
    		if(o.outHeight * o.outWidth << 1 >= 16384){
    			double sampleSize = scaleByHeight
    					? o.outHeight / height
    					: o.outWidth / width;
    			o.inSampleSize = (int) Math.pow(2d, Math.floor(Math.log(sampleSize) / Math.log(2d)));
    		}
    		o.inJustDecodeBounds = false;
    		o.inTempStorage = new byte[16*1024];
      	return o;
      }    
}
