package com.nhncorp.ixrorio.android.silos.client.config;

/**
 * beta 기반 SILOS 설정 클래스
 */
public class BetaSilosConfig implements ISilosConfig {

	/**
	 * SILOS서버의 IP 주소를 리턴한다.
	 *
	 * @return Silos Server의 IP를 리턴한다.
	 */
	@Override
	public String getSilosServerIp() {
		return "127.0.0.1";
	}

	/**
	 * silos 서버의 포트를 리턴한다.
	 *
	 * @return SILOS서버가 사용하는 포트를 리턴한다.
	 */
	@Override
	public int getSilosServerPort() {
		return 12000;
	}

	/**
	 *  silos에서 사용하는 로그인 URL을 리턴한다.
	 *
	 * @return 현재 SILOS에서 사용하는 로그인 URL을 리턴한다.
	 */
	@Override
	public String getLoginUrl() {
		return "http://dev.silos.example/hsp/login.nhn";
	}
}
