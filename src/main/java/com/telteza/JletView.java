/*
 * Draws the app's screen bitmap, or a logo screen while BeyondActivity.logoState is nonzero, and
 * turns touches into events for the running app. Frames come from LcduiBridge.screen_bm, stretched
 * to the view and overlaid by the SUI manager. The SUI manager also gets the first chance to
 * handle every touch. Touches it does not claim are posted as [2, type, x, y] arrays, with
 * coordinates scaled by the ratios JletActivity sets through setScaleRatio.
 */
package com.telteza;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.telteza.screen.ScreenConfig;
import com.telteza.sui.SUIBase;
import com.telteza.sui.SUImanager;

public class JletView extends View {
  /**
   * Multipliers applied to touch coordinates before posting; 1.0 leaves them unchanged.
   */
  private float x_ratio=1.0f;
  private float y_ratio=1.0f;
  private SUImanager suiMgr = null;

  public JletView(Context context) {
    super(context);
    suiMgr = SUImanager.getInstance(this);
  }
  void setScaleRatio(float x, float y) {
    x_ratio = x;
    y_ratio = y;
  }
  private void print_test(Canvas canvas, Paint paint) {
    // A build_mode of -1 means unresolved; it is settled once from the is_test_mode property,
    // becoming 1 only for exactly "Y".
    if( BeyondBridge.build_mode == -1 ) {
      String build_mode = BeyondBridge.getSystemProperty0("is_test_mode");
      if( build_mode == null )
        BeyondBridge.build_mode = 0;
      else if( build_mode.equals("Y") )
        BeyondBridge.build_mode = 1;
      else
        BeyondBridge.build_mode = 0;
    }
    if( BeyondBridge.build_mode == 1 ) {
      paint.getFontMetricsInt();
      // Label drawn 100 pixels in from the right edge at baseline 20.
      canvas.drawText("SHOW AppStore", canvas.getWidth()-100, 20, paint);
    }
  }
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if( BeyondActivity.logoState == 1 ) { 
      onDrawJavaRightLogo(canvas);
    }
    else if( BeyondActivity.logoState == 2 ) { 
      onDrawJavaBeyondLogo(canvas);
    }
    // The app screen is drawn only after the logos are done and the app exists.
    if( BeyondActivity.logoState == 0 && BeyondActivity.isAppCreaed ) {
      try {
        Paint paint = new Paint();
        // Filtering and dither are turned on when the view size differs from the full display
        // size, since the bitmap is then stretched.
        if(getWidth() != JletActivity.app.dis0.m_w 
          || getHeight() != JletActivity.app.dis0.m_h) {
          paint.setDither(true);
          paint.setFilterBitmap(true);
        }
        // The source rectangle leaves out the annunciator strip at the bottom. For example, a
        // 240x320 display with a 20-pixel annunciator copies 240x300, stretched over the whole
        // view.
        canvas.drawBitmap(LcduiBridge.screen_bm, 
            new Rect(0,0,JletActivity.app.dis0.m_w,
              JletActivity.app.dis0.m_h - ScreenConfig.getAnnunInfo().height), 
            new Rect(0,0,getWidth(),getHeight()), paint);
        suiMgr.paint(canvas);
        if( BeyondBridge.carrier_socket != null )
          print_test(canvas, paint);
      }
      catch(Exception e) {
        // Any failure while drawing a frame is printed, so onDraw still returns normally.
        e.printStackTrace();
      }
    }
  }

  float mx = 0f;
  float my = 0f;
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Move events at the same position as the last one are dropped.
    if( event.getAction() == MotionEvent.ACTION_MOVE ) {
      if( event.getX() == mx && event.getY() == my ) return true;
      mx = event.getX();
      my = event.getY();
    }

    // The SUI manager handles the touch first; if it claims the touch, nothing is posted.
    if( suiMgr.onTouchEvent(event, this) ) return true;

    int eventType = getWipiTouchEvent(event.getAction());
      if (eventType < 0) return false;
    // In SDK builds without a carrier socket, touches are not posted while a logo is shown; a
    // release calls the native BhandleTouchRelease.
    if( JletActivity.CONFIG_BUILD_SDK && BeyondBridge.carrier_socket == null 
        && BeyondActivity.logoState != 0 ) {
      if( eventType == 2 )
        JletView.this.BhandleTouchRelease();
      return true;
    }
  
    int[] evt= new int[4];
    evt[0] = 2;
    evt[1] = eventType;
    // Scaled coordinates are truncated toward zero; for example, x=301 with ratio 0.5 becomes 150.
    if (x_ratio == 1.0f)
      evt[2] = (int)event.getX();
    else
      evt[2] = (int)(event.getX() * x_ratio);
    if (y_ratio == 1.0f)
      evt[3] = (int)event.getY();
    else
      evt[3] = (int)(event.getY() * y_ratio);
    if (JletActivity.app != null)
      JletActivity.app.postEvent(evt);
    return true;
  }
  private void onDrawJavaRightLogo(Canvas canvas) {
    int x = 35;
    int y = 40;
    int fontsize = 15;
    // Lines are 20 pixels apart, starting at baseline 40; a second block starts at 180.
    int lh = fontsize + 5;
    TextPaint paint = new TextPaint();
    int style = Typeface.NORMAL;
    Typeface tf = Typeface.create(Typeface.DEFAULT, style);
    paint.setTextSize(fontsize);
    paint.setTypeface(tf);
    paint.setSubpixelText(true);
    paint.setAntiAlias(true);
    paint.setColor(0xFFFFFFFF);
    paint.setStrokeWidth(canvas.getWidth());
    paint.setStrokeCap(Paint.Cap.ROUND);
    // The message depends on whether JletActivity.restDays is positive.
    if( JletActivity.restDays > 0 ) {
      canvas.drawText("License will be expired "+JletActivity.restDays+" days after.", x, y, paint); y+= lh;
      canvas.drawText("To continue testing,", x, y, paint); y+= lh;
      canvas.drawText("Touch the screen !!!", x, y, paint); 
    }
    else {
      canvas.drawText("License  alredy expired !!!", x, y, paint); y+= lh;
      canvas.drawText("Get the new libraries.", x, y, paint);
    }
    y = 180;
    canvas.drawText("This application must be used for", x, y, paint); y+= lh;
    canvas.drawText("  non-commercial only.", x, y, paint); y+= lh;
    canvas.drawText("If you want to commercial use,", x, y, paint); y+= lh;
    canvas.drawText("  contact to biz@studio.example", x, y, paint); y+= lh;
    canvas.drawText("       or        www.studio.example", x, y, paint);
  }

  private void onDrawJavaBeyondLogo(Canvas canvas) {
    // Skipped when skip_blog is 1. Otherwise the background is cleared to white and the logo
    // centred; the size differences are integer-divided before conversion to float, then shifted
    // by the view's own left and top.
    if( AppProperty.getInt("skip_blog") != 1 ) {
      Bitmap logo = SUIBase.loadImage("fl.bl");
      Paint paint = new Paint();
      canvas.drawColor(0xFFFFFFFF);
      float x = (getWidth()-logo.getWidth())/2;
      float y = (getHeight()-logo.getHeight())/2;
      canvas.drawBitmap(logo, x - this.getLeft(), y - getTop(), paint);
    }
  }
  private  int getWipiTouchEvent(int androidTouchEvent)
  {
    // Maps DOWN to 1, UP to 2 and MOVE to 5; any other action gives -1, which onTouchEvent reports
    // as unhandled.
    int ret = -1;
    switch(androidTouchEvent)
    {
    case MotionEvent.ACTION_DOWN:
      ret = 1;
      break;
    case MotionEvent.ACTION_UP:
      ret  = 2;
      break;
    case MotionEvent.ACTION_MOVE:
      ret = 5;
      break;
    }
    return ret;
  }
  
  public native int BhandleTouchRelease();
}
