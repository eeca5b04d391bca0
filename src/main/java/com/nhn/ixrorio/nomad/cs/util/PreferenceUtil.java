/*
 * Stores and reads a timestamp for each notice type in a private shared-preferences file, keyed by
 * the prefix plus the type number. The save method writes the current local time as a
 * fourteen-digit yyyyMMddHHmmss string. The load method returns the stored string, or the current
 * time when nothing has been saved yet, so a first load reads as if the notice were just seen.
 */
package com.nhn.ixrorio.nomad.cs.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrorio.nomad.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PreferenceUtil
{
  private static final String TAG = "PreferenceUtil"; 
  
  private static final String NOTICE_KEY_PREFIX = "HSP_NOTICE_";

  public static String loadNoticeTimestamp(Context context, int noticeType) 
  {
    // The current time is formatted first so it serves as the default when the key is absent or
    // the preferences object is null.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");  
    String timeMilliString = sdf.format(new Date());
    SharedPreferences prefs = context.getSharedPreferences("com.ixrorio.android.hspls",
                                                            Context.MODE_PRIVATE);   
    
    if (prefs == null) 
    {
      Log.i(TAG, "SharedPreferences("+noticeType+") is null");
    }
    else
    {
      // For notice type 3 the key is "HSP_NOTICE_3".
      timeMilliString = prefs.getString(NOTICE_KEY_PREFIX + String.valueOf(noticeType), timeMilliString);
    }
    
    Log.i(TAG, "timestamp :"+timeMilliString);
    return timeMilliString;
  }

  public static void saveNoticeTimestamp(Context context, int noticeType) 
  {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    String timeMilliString = sdf.format(new Date());
    
    SharedPreferences prefs = context.getSharedPreferences("com.ixrorio.android.hspls",
                                                            Context.MODE_PRIVATE);    

    if (prefs != null) 
    {
      SharedPreferences.Editor editor = prefs.edit();
      if (editor != null) 
      {
        editor.putString(NOTICE_KEY_PREFIX + String.valueOf(noticeType), timeMilliString);
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();         
      }
    }
  }  
}
