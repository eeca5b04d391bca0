package com.ixrorio.hsp.mhg;

/**
 * 특정 조건에서 Navermobile library 자체 UI 를 표시하도록 요청하는 기능의 명세.
 */
public interface UINotificationHandler {
	
	/**
	 * shared preference 의 NID 정보가 reset 되었을 때의 콜백
	 */
	public void beforeDeviceReset();

	/** 
	 *  로그아웃 전 콜백
	 */
	public void beforeLogout();
	
	/**
	 * 게임에서 메뉴를 처리하기위해 이 메소드를 구현해야 한다.
	 */
	public void onClose();

	/**
	 * 게임에서 메뉴를 처리하기위해 이 메소드를 구현해야 한다.
	 */
	public void onUserInteraction();

	/**
	 * @param useFullscreenSilosWebView 풀스크린의 SilosWebView 사용해야 하는지 여부
	 * @param useReconnectingToastPopup 리접속중 토스트 팝업을 사용하는지 여부. false일 경우 ProgressPopUp을 띄운다.
	 * @param useMovingHome 남은약관 미동의시 True 이면 최초 로그인 타입이 ixrorio 인 경우에만 기본 러프 런칭화면으로 이동
	 */
	public void onChangedExpose(boolean useFullscreenSilosWebView, boolean useReconnectingToastPopup,
			boolean useMovingHome, boolean useIxrorioLobby);

	/**
	 * 로그인 상태가 아니어서 로그인 UI 표시가 필요한 시점
	 */
	public void onLogin(String nid);

	/**
	 * 로그인 중 오류 발생하여 로그인 UI 표시가 필요한 시점
	 */
	public void onLoginFailed(UserState userState);

	/**
	 * 게스트 유저가 ixrorio 유저로 매핑되었을 때
	 */
	public void onMappingIxrorioId();

	/**
	 * 프로필 사진이 변경되었을 때
	 */
	public void onChangedPhoto(int photoNo);

	/**
	 * Counterpart of onChangedPhoto for the nickname. The new value arrives as the single String
	 * argument.
	 */
	public void onChangedNickname(String string);

	/**
	 * Counterpart of onChangedPhoto for today's word. The new value arrives as the todaysWord
	 * argument.
	 */
	public void onChangedTodaysWord(String todaysWord);
}
