package com.nhncorp.ixrorio.android.silos.client.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixrorio.nomad.util.Log;

/**
 * SILOS SERVER 설정 값을 생성하는 클래스이다
 * 단말의 디버깅 설정 및 메타데이터의 deploy 정보를 기반으로 Config를 설정한다.
 */
public class SilosConfigFactory implements ISilosConfig {
	private static final String LOGTAG = "SilosConfigFactory";

	private static ISilosConfig config = null;
	
	public SilosConfigFactory(Context mContext) {
		if(config != null) {	// config가 기설정되어 있는 경우
			return;
		}
		
		boolean isDebuggable = true;
		String deploy = null;
		try {
			isDebuggable =  (0 != (mContext.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE));
			
			PackageManager pm = mContext.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(mContext.getPackageName(),  PackageManager.GET_META_DATA);
			if (appInfo == null || appInfo.metaData == null) {
				deploy = "ALPHA";
			} else {
				deploy = appInfo.metaData.getString("deploy");
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(LOGTAG, e.getLocalizedMessage(), e);
		}
		
		// 설정을 가져온다.
		Log.d(LOGTAG, "DEPOLY : " + deploy);
		Log.d(LOGTAG, "MODE : " + isDebuggable);
		if ("REAL".equals(deploy)) {
			if (isDebuggable) {
				config = new BetaSilosConfig();
			} else {
				config = new RealSilosConfig();
			}
		} else if ("BETA".equals(deploy)) {
			config = new BetaSilosConfig();
		} else if ("ALPHA".equals(deploy) || "QA".equals(deploy)) {
			config = new AlphaSilosConfig();
		} else {
			// default
			config = new DevSilosConfig();
		}
	}
	
	/**
	 * Silos Server의 IP를 리턴한다.
	 * @return String SILOS SERVER IP
	 */
	@Override
	public String getSilosServerIp() {
		return config.getSilosServerIp();
	}

	/**
	 * Silos Server의 PORT를 리턴한다.
	 * @return int, SILOS SERVER PORT	 */
	@Override
	public int getSilosServerPort() {
		return config.getSilosServerPort();
	}

	/**
	 * 해당 서버의 로그인 URL을 리턴한다.
	 * @return String 해당 서버의 로그인 URL
	 */
	@Override
	public String getLoginUrl() {
		return config.getLoginUrl();
	}
}
