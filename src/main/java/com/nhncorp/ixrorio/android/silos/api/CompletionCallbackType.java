package com.nhncorp.ixrorio.android.silos.api;

import java.util.HashMap;

/**
 * Results arrive as a map with retCode, retString and requestCode.
 */
public interface CompletionCallbackType {	
	

	/*
	 * 
	 * HashMap<String,Object> 에 하단 파라미터가 담아져 전달됨.
	 *	 담아지는(key,value)=  
	 *	retString   : 값은 retCode 세부 정보
	 *	retCode     : 값은 0 이면 정상, 아닐 경우 오류
	 *	requestCode : 요청 코드
	 */
	void callback(HashMap<String, Object> param);
}
