package com.nhncorp.ixrorio.android.silos.api;

import java.util.HashMap;

/**
 * SILOS의 인증 관련 비동기 API 처리시 사용되는 콜백 인터페이스 컨테이너
 */
public class SilosCallbackContainer {
    //////////////////////////////////////////////////////////////////////////
    private static SilosCallbackContainer instance = null;
    private SilosCallbackContainer() {
    }

    //////////////////////////////////////////////////////////////////////////
    // CALLBACK 변수들

    /** Login CALLBACK */
    private CompletionCallbackType loginCallback = null;
    private HashMap<String, Object> loginCallbackUserParam = null;

    /** CheckPwd CALLBACK */
    private CompletionCallbackType checkPwdCallback = null;
    private HashMap<String, Object> checkPwdCallbackUserParam = null;

    /** Device Mapping CALLBACK */
    private CompletionCallbackType mappingDeviceCallback = null;
    private HashMap<String, Object> mappingDeviceCallbackUserParam = null;

    /** Reset Device CALLBACK */
    private CompletionCallbackType resetDeviceCallback = null;
    private HashMap<String, Object> resetDeviceCallbackUserParam = null;

    /** HeartBeat Error CALLBACK */
    private CompletionCallbackType heartBeatFailCallback = null;
    private HashMap<String, Object> heartBeatFailCallbackUserParam = null;

    /** Recover Session CALLBACK */
    private CompletionCallbackType recoverSessionCallback;
    private HashMap<String, Object> recoverSessionCallbackUserParam;

    /** Client에게 필요한 CALLBACK */
    private CompletionCallbackType checkSessionCallback = null;
    private HashMap<String, Object> checkSessionCallbackUserParam = null;

    //////////////////////////////////////////////////////////////////////////

    /**
     * SilosCallbackContainer 인스턴스를 구한다.
     *
     * @return  SilosCallbackContainer 인스턴스
     */
    public static SilosCallbackContainer getInstance() {
        if (instance == null) {
            instance = new SilosCallbackContainer();
        }
        return instance;
    }

    /**
     * check Password 요청시 호출 될 콜백을 리턴한다.
     *
     * @return  check password 리턴시 호출 될 콜백
     */
    public CompletionCallbackType getCheckPwdCallback() {
        return checkPwdCallback;
    }

    /**
     * check Password 요청시 보낸 유저 데이터를 리턴한다.
     *
     * @return  check password 리턴시 유저 데이터
     */
    public  HashMap<String, Object> getCheckPwdCallbackUserParam() {
        return checkPwdCallbackUserParam;
    }

    /**
     * check password 요청시 결과값으로 받을 콜백등록  콜백시점에 필요한 유저 정보(Map) 설정
     *
     * @param checkPwdCallback  비밀번호 등록 여부시 리턴 될 콜백
     * @param checkPwdCallbackUserParam check password 리턴시 리턴해야 할 유저 데이터
     */
    public void setCheckPwdCallback(CompletionCallbackType checkPwdCallback, HashMap<String, Object> checkPwdCallbackUserParam) {
        this.checkPwdCallback = checkPwdCallback;
        this.checkPwdCallbackUserParam = checkPwdCallbackUserParam;
    }

    /**
     * Login 요청시 결과값으로 받을 콜백등록 콜백시점에 필요한 유저 정보(Map) 설정
     *
     * @param callback  결과값을 받을 콜백
     * @param callbackUserParam 콜백시점에 필요한 유저 데이터
     */
    public void setLoginCallback(CompletionCallbackType callback, HashMap<String, Object> callbackUserParam) {
        this.loginCallback = callback;
        this.loginCallbackUserParam = callbackUserParam;
    }

    /**
     * Mapping Device 요청시 결과값으로 받을 콜백등록 콜백시점에 필요한 유저 정보(Map) 설정
     *
     * @param callback Mapping Device 요청시 결과값으로 받을 콜백
     * @param callbackUserParam 콜백시점에 필요한 유저 데이터
     */
    public void setMappingDeviceCallback(CompletionCallbackType callback, HashMap<String, Object> callbackUserParam) {
        this.mappingDeviceCallback = callback;
        this.mappingDeviceCallbackUserParam = callbackUserParam;
    }

    /**
     * Reset Device 요청시 결과값으로 받을 콜백등록 콜백시점에 필요한 유저 정보(Map) 설정
     *
     * @param callback resetDevice 요청시 결과값으로 받을 콜백
     * @param callbackUserParam 콜백시점에 필요한 유저 데이터
     */
    public void setResetDeviceCallback(CompletionCallbackType callback, HashMap<String, Object> callbackUserParam) {
        this.resetDeviceCallback = callback;
        this.resetDeviceCallbackUserParam = callbackUserParam;
    }

    /**
     * Recover Seesion 요청시 결과값으로 받을 콜백등록 콜백시점에 필요한 유저정보(Map) 설정
     *
     * @param callback Recover Session 요청시 결과값으로 받을 콜백
     * @param callbackUserParam 콜백시점에 필요한 유저 데이터
     */
    public void setRecoverSessionCallback(CompletionCallbackType callback, HashMap<String, Object> callbackUserParam) {
        this.recoverSessionCallback = callback;
        this.recoverSessionCallbackUserParam = callbackUserParam;
    }

    /**
     * login요청시 리턴 될 콜백을 리턴한다.
     *
     * @return login 리턴시 호출 될 콜백
     */
    public CompletionCallbackType getLoginCallback() {
        return loginCallback;
    }

    /**
     * login 요청시 보낸 유저 데이터를 리턴한다.
     *
     * @return  login 리턴시 유저 데이터
     */
    public HashMap<String, Object> getLoginCallbackUserParam() {
        return loginCallbackUserParam;
    }

    /**
     * mappingDevice요청시 리턴 될 콜백을 리턴한다.
     *
     * @return mappingDevice 리턴시 호출 될 콜백
     */
    public CompletionCallbackType getMappingDeviceCallback() {
        return mappingDeviceCallback;
    }

    /**
     * mappingDevice요청시 보낼 유저 데이터를 리턴한다.
     *
     * @return mappingDevice 리턴시 유저 데이터
     */
    public HashMap<String, Object> getMappingDeviceCallbackUserParam() {
        return mappingDeviceCallbackUserParam;
    }

    /**
     * ResetDevice 요청시 리턴받을 콜백을 리턴한다.
     *
     * @return ResetDevice 요청시 리턴받을 콜백
     */
    public CompletionCallbackType getResetDeviceCallback() {
        return resetDeviceCallback;
    }

    /**
     * Reset Device 요청시 리턴시 리턴시킬 유저 데이터를 리턴한다.
     *
     * @return ResetDevice 요청시 결과값으로 전달 할 유저 데이터
     */
    public HashMap<String, Object> getResetDeviceCallbackUserParam() {
        return resetDeviceCallbackUserParam;
    }

    /**
     * Check Session 이 끝난후 사용되는 콜백을 리턴한다.
     *
     * @return CheckSession이 끝난후 호출 될 콜백
     */
    public CompletionCallbackType getCheckSessionCallback() {
        return checkSessionCallback;
    }

    /**
     * Check Seesion 이 끝난후 사용되는 콜백 시 코드에게 리턴될 유저 데이터를 리턴한다.
     * 
     * @return  CheckSession이 끝난후 호출 될 콜백시 리턴될 유저 데이터
     */
    public HashMap<String, Object> getCheckSessionCallbackUserParam() {
        return checkSessionCallbackUserParam;
    }
}
