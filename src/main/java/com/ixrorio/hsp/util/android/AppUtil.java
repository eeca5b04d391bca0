package com.ixrorio.hsp.util.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ixrorio.nomad.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * application 관련 유틸
 */
public class AppUtil {
	
	private static final String LOGTAG = AppUtil.class.getSimpleName();
	
	private static final String MARKET_PACKAGE_DETAIL_PREFIX = "market://details?id=";
	
	/**
	 * Shared by both getDeployPhase overloads. Once non-null it is never read from metadata again.
	 */
	private static String deploy = null;
	
	/**
	 * 배포환경 반환
	 * META 번들로 등록된 키 중에서 'deploy' 로 등록된 값을 반환한다
	 * 
	 * getDeployPhase(Context context) 를 호출한 이후에 사용할 수 있는 함수이며
	 * 현재는 수동으로 반환하는 역할만 담당한다.  
	 * 
	 * @return 설정된 값이 없을 경우는 'REAL' 을 반환, 설정된 값이 있을경우 META 에 설정된 값을 반환
	 */
	public static String getDeployPhase() {
		if (deploy == null)
			return "REAL";

		return deploy;
	}
	
	/**
	 * 배포환경 반환
	 * META 번들로 등록된 키 중에서 'deploy' 로 등록된 값을 반환한다
	 *  
	 * @param mContext context
	 * @return META 번들이 없을 경우는 'REAL' 을 반환, 있을경우 META 에 'deploy' 로 설정된 값을 반환
	 */
	public static String getDeployPhase(Context mContext) {
		if (AppUtil.deploy != null)
			return AppUtil.deploy;

		try {
			ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			if(ai != null && ai.metaData != null) {
				// Metadata without a "deploy" key leaves the cache null. The next call then reads
				// again, and getDeployPhase() answers "REAL".
				AppUtil.deploy = ai.metaData.getString("deploy");
			}else {
				AppUtil.deploy = "REAL";
			}
		} catch (PackageManager.NameNotFoundException e) {
			// On lookup failure the cache stays null and this call returns null, not "REAL".
			Log.e(LOGTAG, e.getLocalizedMessage(), e);
		}

		return AppUtil.deploy;
	}

	/**
	 * package로 지정된 app이 설치되었는지 여부를 검증한다.
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isExistApp(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		boolean result = false;
		 
		try {
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			result = (pi != null);
		} catch (PackageManager.NameNotFoundException e) {
			// 설치되지 않은 경우 false
		}
		return result;

	}

	/**
	 * 설치된 app중 name prefix로 검색하는 기능
	 * 
	 * @param context
	 * @param packagePrefix
	 * @return
	 */
	public static List<PackageInfo> getPackageInfoList(Context context, String packagePrefix) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> pinfoList = new ArrayList<PackageInfo>();
		List<PackageInfo> infoList = pm.getInstalledPackages(0);
		if (infoList != null) {
			for (PackageInfo pinfo : infoList) {
				// Case-sensitive prefix match. An empty prefix matches every package; a null
				// prefix makes startsWith throw NullPointerException.
				if( pinfo.packageName.startsWith(packagePrefix) ) {
					pinfoList.add(pinfo);
				}
			}
		}
		return pinfoList;
	}
	
	/* 마켓에서 검색 */
	private static Intent getMarketDownloadIntent(String packagename) {
		Uri marketuri = Uri.parse(MARKET_PACKAGE_DETAIL_PREFIX + packagename);
		Intent downloadintent = new Intent(Intent.ACTION_VIEW, marketuri);
		return downloadintent;
	}

}
