package com.nhncorp.ixrorio.android.silos.client.config;

/**
 * real 기반 SILOS 설정 클래스
 */
public class RealSilosConfig implements ISilosConfig {
	/**
	 * SILOS서버의 IP 주소를 리턴한다.
	 *
	 * @return silos server ip
	 */
	@Override
	public String getSilosServerIp() {
		return "127.0.0.1";
	}

	/**
	 * Silos Server의 PORT를 리턴한다.
	 *
	 * @return silos server port
	 */
	@Override
	public int getSilosServerPort() {
		return 12000;
	}

	/**
	 * 해당 서버의 로그인 URL을 리턴한다.
	 * @return String :해당 서버의 로그인 URL
	 */
	@Override
	public String getLoginUrl() {
		return "https://login.silos.example/hsp/login.nhn";
	}
}
