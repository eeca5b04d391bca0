package com.ixrorio.hsp.mhg;

/**
 * 사용자 상태 정보
 *
 */
public class UserState {
    /** 게임정보나 플랫폼정보를 읽어올 수 없는 경우, 동적정보(LNC)를 읽어올 수 없는 경우 */
    public static final int	LAUNCHING_GAME_INFO_FAIL = 1;
    /** 클라이언트 최신 버전 체크 실패 */
    public static final int	LAUNCHING_CLIENT_VERSION_FAIL = 2;
    /** 클라이언트 최신버전 존재 */
    public static final int	LAUNCHING_CLIENT_LATESET_VERSION_EXIST = 3;
    /** 네이버 게임 플랫폼 시스템 점검중 */
    public static final int	LAUNCHING_IXRORIO_INSPECTION = 4;
    /** 게임 시스템 점검중(네이버 플랫폼 운영중) */
    public static final int	LAUNCHING_GAME_INSPECTION = 8;
    /** 징계, 외국인 IP */
    public static final int	LAUNCHING_PLATFORM_INSPECTION = 10;
    /** 차단 단말 */
    public static final int	LAUNCHING_BLOCKED_DEVICE = 91;
	/** 사용불가 단말 */
    public static final int	LAUNCHING_NOT_USABLE_DEVICE = 92;
    /** 내부 오류 */
    public static final int LAUNCHING_INTERNAL_ERROR = 99;
    /** 기본 상태 */
    public static final int LAUNCHING_OK = 0;
    /** Access Denied 공통모듈 */
    public static final int LAUNCHING_ACCESS_DENIED = 0xFF;
	
	/**
	 * 사용자의 로긴 접속 상태<br>
	 * 로긴 접속 상태에는 다음과 같은 종류가 있다.
	 * <ul>
	 * <li>OFFLINE<br>
	 * 오프라인</li>
	 * <li>ONLINE<br>
	 * 온라인</li>
	 * <li>ONLINE_FIRST_LOGIN<br>
	 * 최초 로그인</li>
	 * <li>SUSPENDED<br>
	 * (일시적) 이용 정지</li>
	 * </ul>
	 */
	public static enum ConnectState{
		/** 미초기화 */
		NOT_INITIALIZED,
		/** 온라인 */
		ONLINE,
		/** 이용 정지 */
		SUSPENDED,
		/** 오프라인 */
		OFFLINE,
		/** 신규 로그인 */
		ONLINE_FIRST_LOGIN,
		/** Nomad 서버 연결 또는 처리 실패 */
		NOMAD_FAIL,
		/** 런칭 서버 접근 실패 또는 응답 결과 처리실패 */
		LAUNCHING_SERVER_FAIL,
		/** Silos 서버 접근 실패 또는 응답 결과 처리실패 */ 
		SILOS_FAIL,
		/** About unhandled exception */
		UNKNOWN_EXCEPTION
	}
	
    /**
     * Starts as OFFLINE, not NOT_INITIALIZED. MHGContainer only moves NOT_INITIALIZED to OFFLINE,
     * so a new UserState skips that step unless it is set back.
     */
    private ConnectState connectState = ConnectState.OFFLINE;
    /**
     * 0 means no error has been recorded.
     */
    private int errorCode = 0;
    /**
     * Stays null until set, and toString then prints "null".
     */
    private String errorDetail;
    /**
     * Kept apart from connectState. 0 equals LAUNCHING_OK, so an unset value reads as OK. Nothing
     * restricts it to the LAUNCHING_* codes.
     */
    private int launchingState = 0;

    /**
     * 접속상태
     * @return
     */
    public ConnectState getConnectState() {
        return connectState;
    }

    /**
     * There is no null check. toString calls connectState.name(), so storing null here makes
     * toString throw NullPointerException.
     */
    public void setConnectState(ConnectState state) {
        this.connectState = state;
    }

    /**
     * 에러코드
     * @return
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

	/**
	 * 에러 내용
	 * @return
	 */
	public String getErrorDetail() {
		return errorDetail;
	}

	public void setErrorDetail(String errorDetail) {
		this.errorDetail = errorDetail;
	}
	
    /**
     * UserState.ConnectState 와는 별도로 관리한다.
     * @param launchingState
     */
    public void setLaunchingState(int launchingState){
        this.launchingState = launchingState;
    }

    /**
     * UserState.ConnectState 와는 별도로 관리한다.
     * @return
     */
    public int getLaunchingState(){
    	return launchingState;
    }

	/**
	 * launchingState is not included in the output.
	 */
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("{ connectState=").append(connectState.name());
		b.append(", errorCode=").append(errorCode);
		b.append(", errorDetail=").append(errorDetail).append(" }");
		return b.toString();
	}
}
