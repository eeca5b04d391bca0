package com.nhncorp.ixrorio.android.silos.client.config;

/**
 * dev 기반 SILOS 설정 클래스
 */
public class DevSilosConfig implements ISilosConfig {
	/**
	 * SILOS서버의 IP 주소를 리턴한다.
	 *
	 * @return Silos Server의 IP를 리턴한다.
	 */
	@Override
	public String getSilosServerIp() {
		return "10.24.72.171";
	}

	/**
	 * SILOS서버의 포트를 리턴한다
	 *
	 * @return Silos Server의 PORT를 리턴한다.
	 */
	@Override
	public int getSilosServerPort() {
		return 17000;
	}

	/**
	 *  현재 사용하는 SILOS서버가 사용하는 LOGIN URL을 리턴한다.
	 *
	 * @return 해당 서버에서 사용되는 로그인 URL 을 리턴한다.
	 */
	@Override
	public String getLoginUrl() {
		return "http://dev.silos.example/hsp/login.nhn";
	}
}
