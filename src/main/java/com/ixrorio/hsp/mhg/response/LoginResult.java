package com.ixrorio.hsp.mhg.response;

public enum LoginResult {
    OK,
    NETWORK_ERROR,      // Silos 로그인 서버의 커넥션이 안될때
    SILOS_NO_RESPONSE,  // Silos 로그인 서버 다운.
    WRONG_PASSWORD,     // 비번 틀림.
    INVALID_VERSION,    //클라이언트 버전 틀림.
    SILOS_SYSTEM_ERROR, // Silos Internal error
    NOMAD_NO_RESPONSE,  // Nomad 서버 Down.
    NOMAD_PS_ERROR,     // Nomad 서버와 PS 가 맵핑이 안됨.
    TIME_OUT           // 이 경우는 사용자가 "취소" 를 선택한 경우.
    ;
    
    /**
     * True for the Silos-side failures, a wrong password, a bad version and TIME_OUT. OK and the
     * two Nomad failures are not critical.
     */
    public boolean isCritical() {
        switch (this) {
            case NETWORK_ERROR: // no break;
            case SILOS_NO_RESPONSE: // no break;
            case WRONG_PASSWORD: // no break;
            case INVALID_VERSION: // no break;
            case SILOS_SYSTEM_ERROR: // no break;
            case TIME_OUT:// no break;
                return true;
            default:
                return false;
        }
    }
}
