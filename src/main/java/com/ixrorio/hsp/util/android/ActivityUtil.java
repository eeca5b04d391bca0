/*
 * Reports how many activities the first listed running task based in this app's package holds,
 * logs that count, and returns 0 when none of the checked tasks matches.
 */
package com.ixrorio.hsp.util.android;

import android.app.ActivityManager;
import android.content.Context;

import com.ixrorio.nomad.util.Log;

import java.util.List;

public class ActivityUtil {
	private static final String TAG = "HSP_ActivityUtil";
	
	public static int getNumActivity(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		am.getRecentTasks(1, 268435456);
		
		int result = 0;
		
		// Only up to five running tasks are examined, and the first match ends the loop.
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(5);
		for(ActivityManager.RunningTaskInfo task : taskList) {
			int taskid = task.id;
			String packageName = task.baseActivity.getPackageName();
			String activityName = task.baseActivity.getClassName();
			
			if(context.getPackageName().equals(packageName)) {
				result = task.numActivities;
				break;
			}
		}
		
		Log.d(TAG, "getNumActivity : " + result);
		return result;
	}
}
