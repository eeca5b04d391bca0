package com.nhncorp.ixrorio.android.silos.client.config;

/**
 * alpha 기반 SILOS 설정 클래스
 */
public class AlphaSilosConfig implements ISilosConfig {

	/**
	 * Silos Server의 IP를 리턴한다.
	 * @return String SILOS SERVER IP
	 */
	@Override
	public String getSilosServerIp() {
		return "203.0.113.76";
	}

	/**
	 * Silos Server의 PORT를 리턴한다.
	 * @return int SILOS SERVER PORT
	 */
	@Override
	public int getSilosServerPort() {
		return 10004;
	}

	/**
	 * 해당 서버의 로그인 URL을 리턴한다.
	 * @return String 해당 서버의 로그인 URL
	 */
	@Override
	public String getLoginUrl() {
		return "http://alpha.silos.example/hsp/login.nhn";
	}
}
