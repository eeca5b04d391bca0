/*
 * Android view helpers that convert density-independent units to pixels, read the screen size, and
 * mask bitmaps into rounded-corner drawables. They also decode image files or streams at a reduced
 * sample size tied to the screen's longer side, and show or hide the soft keyboard for the focused
 * view. The two rounded-picture builders share one procedure that differs only in corner radius.
 * Both resizeBitmap variants share the same sample-size formula, which depends on getSystemWidth
 * and getSystemHeight. Decoding failures are logged and reported as a null bitmap rather than
 * thrown.
 */
package com.ixrorio.nomad.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * Layout UTIL
 *
 */
public class LayoutUtil {

	private static final String logTag = "NOMAD_LayoutUtil";
	
	/**
	 * dip to pixel
	 * @param context
	 * @param dp
	 * @return
	 */
    public static int dipToPx(Context context, float dp)
    {
            // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5
            // gives 4.5 + 0.5 = 5 px.
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int)((dp * scale) + 0.5f);
    }

	/**
	 * get system device display width
	 * @param context
	 * @return
	 */
	public static int getSystemWidth(Context context)
    {
            return context.getResources().getDisplayMetrics().widthPixels;
    }


	/**
	 * get system device display height
	 * @param context
	 * @return
	 */
	public static int getSystemHeight(Context context)
    {
            return context.getResources().getDisplayMetrics().heightPixels;
    }
	
	
	/**
	 * get round image draw of the sample photo resource
	 * @param _context
	 * @param url
	 * @return
	 */
	public static Drawable getRoundPicture(Context _context, String url) {

		Bitmap bitmap = null;
		Drawable drawable = null;
		
		// Loads a fixed drawable resource looked up by name at runtime and casts it to
		// BitmapDrawable, so that resource must be a bitmap; if the name is missing, getIdentifier
		// returns 0 and getDrawable throws.
		bitmap = ((BitmapDrawable) _context.getResources().getDrawable(
				_context.getResources().getIdentifier("nomad_img_photo_sample2", "drawable", _context.getPackageName()))
				).getBitmap();
		
		drawable = getRoundPicture(bitmap);
		
		
		return drawable;
	}


	public static Drawable getRoundPicture(Bitmap _bitmap) {
		Bitmap resizedBitmap = null;
		Drawable drawable = null;

		if (_bitmap == null) {
			return null;
		}
		
		int w = _bitmap.getWidth();
		int h = _bitmap.getHeight();

		// The output is a square whose side is the longer edge, and the source is stretched to
		// fill it, e.g. 200x100 becomes 200x200 with the height doubled.
		int len = w < h ? h : w;
		w = len;
		h = len;

		resizedBitmap = Bitmap.createScaledBitmap(_bitmap, w, h, true);
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		
		Log.d(logTag, "width : "+ _bitmap.getWidth() + ", height:" + _bitmap.getHeight());
		
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, w, h);
		final RectF rectF = new RectF(rect);
		final float roundPx = 7;
		
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// The rounded rectangle is drawn first as a mask; only its opaque alpha matters, not its
		// color.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		
		
		// SRC_IN keeps the bitmap's pixels only where the mask is opaque, cutting away the corners
		// outside the rounded rectangle.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		
		canvas.drawBitmap(resizedBitmap, rect, rect, paint);
		drawable = new BitmapDrawable(output);
		// Alpha 250 of 255 leaves the result slightly translucent.
		drawable.setAlpha(250);


		return drawable;
	}

	/**
	 * Same procedure as getRoundPicture(Bitmap), but with a 10 px corner radius instead of 7.
	 */
	public static Drawable getChallengeRoundPicture(Bitmap _bitmap) {
		Bitmap resizedBitmap = null;
		Drawable drawable = null;

		if (_bitmap == null) {
			return null;
		}

		int w = _bitmap.getWidth();
		int h = _bitmap.getHeight();

		int len = w < h ? h : w;
		w = len;
		h = len;

		resizedBitmap = Bitmap.createScaledBitmap(_bitmap, w, h, true);
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Log.d(logTag, "width : "+ _bitmap.getWidth() + ", height:" + _bitmap.getHeight());

		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, w, h);
		final RectF rectF = new RectF(rect);
		final float roundPx = 10;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);


		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		
		canvas.drawBitmap(resizedBitmap, rect, rect, paint);
		drawable = new BitmapDrawable(output);
		drawable.setAlpha(250);


		return drawable;
	}
	

	/**
	 * resize Bitmap
	 * @param _context
	 * @param _file
	 * @return
	 */
	public static Bitmap resizeBitmap(Context _context, File _file) {
		FileInputStream fis = null;
		Bitmap bmp = null;
		try {
			int systemWidth = getSystemWidth(_context);

			int systemHeight = getSystemHeight(_context);

			fis = new FileInputStream(_file);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// The first pass reads only the dimensions into opts; the stream is then closed and
			// reopened because decoding consumed it.
			BitmapFactory.decodeStream(fis, null, opts);
			fis.close();

			int captureSize = systemWidth < systemHeight ? systemHeight
					: systemWidth;

			final double ratio = (double) captureSize;
			int sampleSize = 1;
			if (opts.outHeight > captureSize || opts.outWidth > captureSize) {
				// This equals 2 raised to round(log2(imageMax / captureSize)); e.g. a 1080x1920
				// screen and a 4000x3000 image give log2(4000/1920) ≈ 1.06, rounded to 1, so
				// sampleSize is 2 and the decode is 2000x1500.
				sampleSize = (int) Math.pow(2d, (int) Math.round(Math.log(ratio
						/ (double) Math.max(opts.outHeight, opts.outWidth))
						/ Math.log(0.5d)));
			}

			fis = new FileInputStream(_file);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			options.inTempStorage = new byte[16 * 1024];
			// RGB_565 uses two bytes per pixel and drops alpha, half the memory of ARGB_8888.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			 
			Log.d(logTag, "Resize Image (Scale : "+ sampleSize +")");

			Double maxMemory = new Double(Runtime.getRuntime().maxMemory()
					/ new Double(1024 * 1024).doubleValue());
			Double heapMemory = new Double(Runtime.getRuntime().totalMemory()
					/ new Double(1024 * 1024).doubleValue());

			// MEMORY 정보
			DecimalFormat df = new DecimalFormat();
			df.setMaximumFractionDigits(2);
			df.setMinimumFractionDigits(2);
			ActivityManager actMan = (ActivityManager) _context
					.getSystemService(android.content.Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
			actMan.getMemoryInfo(mInfo);
			Log.i(logTag, " minfo.lowMemory " + mInfo.lowMemory);
			Log.i(logTag, " minfo.threshold " + mInfo.threshold);
			Log.i(logTag, "Memory Info :: "
					+ df.format(new Double(mInfo.availMem	/ new Double(1024 * 1024).doubleValue()))
					+ "MB :::: " + mInfo.availMem);
			Log.i(logTag, "maxMemory :: " + maxMemory);
			Log.i(logTag, "totalMemory :: " + heapMemory);
			
			// Either memory condition shows a toast and throws; the catch below turns that into a
			// null return, so callers must handle null.
			if (mInfo.lowMemory) {
				Toast.makeText(_context, "Low Memory!!!", Toast.LENGTH_LONG).show();
				throw new Exception("ERROR :: Decode Low Memory!!!");
			} else if ((maxMemory - 1d) <= heapMemory) {
				Toast.makeText(_context, "Heap Memory Full!!!",Toast.LENGTH_LONG).show();
				throw new Exception("ERROR :: Decode Heap Memory Full!!!");
			}
			bmp = BitmapFactory.decodeStream(fis, null, options);

		} catch (Exception e) {
			Log.e(logTag, "Error decodeStream", e);
			bmp = null;
		} finally {
			// Closes the second stream on every path, including the thrown low-memory cases.
			try {
				if (fis != null)
					fis.close();
				fis = null;
			} catch (IOException ignore) {
			}
		}
		return bmp;
	}
	
	/**
	 * resize Bitmap
	 * @param _context
	 * @param is stream that supports reset()
	 * @return
	 */
	public static Bitmap resizeBitmap(Context _context, InputStream is) {
		Bitmap bmp = null;
		
		try {
			int systemWidth = getSystemWidth(_context);
			int systemHeight = getSystemHeight(_context);

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, opts);

			int captureSize = systemWidth < systemHeight ? systemHeight
					: systemWidth;

			final double ratio = (double) captureSize;
			int sampleSize = 1;
			if (opts.outHeight > captureSize || opts.outWidth > captureSize) {
				sampleSize = (int) Math.pow(2d, (int) Math.round(Math.log(ratio
						/ (double) Math.max(opts.outHeight, opts.outWidth))
						/ Math.log(0.5d)));
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			options.inTempStorage = new byte[16 * 1024];
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			
			// Rewinds the stream for the real decode after the bounds pass read the header; a
			// stream that cannot reset throws, which is logged and yields null.
			is.reset();

			Log.d(logTag,"Resize Image (Scale : "	+ sampleSize + ")");


			bmp = BitmapFactory.decodeStream(is, null, options);

		} catch (Exception e) {
			Log.e(logTag, "Error decodeStream", e);
			bmp = null;
		}
		return bmp;
	}

	
	public static void hideKeyboard(Activity activity) {
		View currentFocus = activity.getCurrentFocus();
		// Without a focused view there is no window token, so nothing is done.
		if (currentFocus == null) {
			return;
		}
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
	}	
	
	/**
	 * Asks the input method to show the keyboard for the focused view, and does nothing when no
	 * view has focus.
	 */
	public static void showKeyboard(Activity activity) {
		View currentFocus = activity.getCurrentFocus();
		if (currentFocus == null) {
			return;
		}
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
			.showSoftInput(currentFocus, 0);
	}
		
}
