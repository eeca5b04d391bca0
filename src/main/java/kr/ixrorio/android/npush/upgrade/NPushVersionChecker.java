/*
 * Decides whether this app's push service is the one the system prefers for the SUBSCRIBE action,
 * by comparing the priority of the system-wide best match with that of this package's own match.
 */
package kr.ixrorio.android.npush.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import static kr.ixrorio.android.npush.service.NPushServiceUtility.d;

public class NPushVersionChecker {

	/**
	 * 자신의 서비스보다 우선순위가 높은 서비스가 없는지 판단하여 반환한다.
	 * @param context
	 * @return
	 */
	public static boolean isLatestService (Context context) {
		
		// Starts true, so the app counts as latest when either lookup finds nothing.
		boolean isLatest = true;
		String selfPackageName = context.getPackageName();
		PackageManager pm = context.getPackageManager();
		
		ResolveInfo preferredService = getNPushServiceInfo(pm);
		ResolveInfo selfService = getNPushServiceInfo(pm, selfPackageName);
		
		if (preferredService != null && selfService != null) {
			// Strictly greater: with preferred priority 10 and self 5 the result is false; equal
			// priorities keep true.
			if (preferredService.priority > selfService.priority) {
				d("NPush", "NPushVersionChecker isLatest : preferred=" + preferredService.serviceInfo.name + ", priority=" + preferredService.priority);
				d("NPush", "NPushVersionChecker isLatest : self=" + selfService.serviceInfo.name + ", priority=" + selfService.priority);
				isLatest = false;
			}
		}

		return isLatest;
	}
	
	public static int getNPushServicePriority (Context context) {
		String selfPackageName = context.getPackageName();
		PackageManager pm = context.getPackageManager();
		
		// Requires this package to declare a service for the action, since the result is
		// dereferenced directly.
		ResolveInfo selfService = getNPushServiceInfo(pm, selfPackageName);
		return selfService.priority;
	}
	
	private static ResolveInfo getNPushServiceInfo (PackageManager pm) {
		return getNPushServiceInfo(pm, null);
	}
	
	private static ResolveInfo getNPushServiceInfo (PackageManager pm, String packageName) {
		// SUBSCRIBE 액션을 처리할 수 있는 서비스를 찾는다. packageName 이 null 이면 모든 패키지에서 찾는다.
		Intent intent = new Intent("kr.ixrorio.android.npush.intent.action.SUBSCRIBE");
		if (packageName != null) {
			intent.setPackage(packageName);
		}
		
		// resolveService returns the single best match, or null when no service handles the
		// intent.
		ResolveInfo serviceInfo = pm.resolveService(intent, 0);
		return serviceInfo;
	}

}
