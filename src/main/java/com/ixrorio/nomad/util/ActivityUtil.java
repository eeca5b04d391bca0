/*
 * Counts how many activities the running task of this app holds. It finds that task by matching
 * each running task's base activity package against this context's package.
 */
package com.ixrorio.nomad.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.Iterator;
import java.util.List;

public class ActivityUtil {
    private static final String LOG_TAG = "HSP_ActivityUtil";

    public ActivityUtil() {
    }
    

    public static int getNumActivity(Context context) {
		int numActivitys = 0;

        ActivityManager am= (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getRecentTasks(1, 268435456);
        // Only the five most recent running tasks are scanned. If none has this app as its base,
        // the count stays 0.
        List<ActivityManager.RunningTaskInfo> Info2=am.getRunningTasks(5);

        Iterator<ActivityManager.RunningTaskInfo> iter=Info2.iterator();
        while(iter.hasNext()){
            ActivityManager.RunningTaskInfo element=iter.next();
            ComponentName activity = element.baseActivity;
            String packageName = activity.getPackageName();
            activity.getClassName();
            String myPackageName = context.getPackageName();
            // The first matching task wins, and the break skips any later task from the same
            // package.
            if(myPackageName.equals(packageName)) {
                numActivitys = element.numActivities;
                break;
            }
        }

        Log.d(LOG_TAG, "getNumActivity : " + numActivitys);
        return numActivitys;
    }

}
