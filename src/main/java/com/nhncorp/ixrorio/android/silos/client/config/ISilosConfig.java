package com.nhncorp.ixrorio.android.silos.client.config;

/**
 * SILOS에서 사용되는 설정을 가져오는 인터페이스
 */
public interface ISilosConfig {

	/**
	 * Silos Server의 IP를 리턴한다.
	 * @return String :SILOS SERVER IP
	 */
	String getSilosServerIp();

	/**
	 * Silos Server의 PORT를 리턴한다.
	 * @return int :SILOS SERVER PORT
	 */
	int getSilosServerPort();
	
	/**
	 * 해당 서버의 로그인 URL을 리턴한다.
	 * @return String :해당 서버의 로그인 URL
	 */
	String getLoginUrl();
}
