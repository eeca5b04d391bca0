/*
 * String helpers for request payloads. They build a JSON object from a map, build a GET URL or
 * POST body of key=value pairs joined by &, and read a whole InputStream into one string.
 */
package com.ixrorio.hsp.payment.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONObject;

public class SimpleStringUtil {
	/**
	 * @param params
	 * @return
	 */
	public static String makeJSONString(Map<String, Object> params) {
		if (params == null) {
			return "";
		}
		
		Set<String> keys = params.keySet();

		JSONObject jsonObj = new JSONObject();
		
		try {
			Iterator<String> it = keys.iterator();
			
			while (it.hasNext()) {
				String key = it.next();
				// Each value is cast to String. A non-String value throws ClassCastException,
				// which is caught, logged, and turns the whole result into the empty string.
				jsonObj.put(key, (String) params.get(key));
			}
			
			return jsonObj.toString();
		} catch (Exception e) {
			Log.e("Fail to make JSON String.", e);
		}
		
		return "";
	}

	/**
	 * GET방식 조회를 위한 url string 제작
	 * 
	 * @param url
	 * @param paramMap
	 * @return
	 */
	public static String makeRequestURLString(String url, Map<String, String> paramMap) {
		if (url == null) {
			return "";
		}
		
		StringBuilder sbRequest = new StringBuilder();

		sbRequest.append(url);

		if (paramMap == null) {
			return url;
		}

		boolean firstParam = true;

		for (Map.Entry<String, String> entry : paramMap.entrySet()) {
			if (firstParam) {
				sbRequest.append('?').append(entry.getKey()).append('=').append(entry.getValue());
				firstParam = false;
			} else {
				sbRequest.append('&').append(entry.getKey()).append('=').append(entry.getValue());
			}
		}

		return sbRequest.toString();
	}

	/**
	 * POST방식 조회를 위한 파라미터 String 리턴
	 * 
	 * @param paramMap
	 * @return
	 */
	public static String makeParamString(Map<String, String> paramMap) {
		StringBuilder paramString = new StringBuilder();

		boolean firstParam = true;

		if (paramMap == null) {
			return "";
		}

		// Joins pairs the same way as the query string but with no leading ?. For example, {a=1,
		// b=2} gives a=1&b=2.
		for (Map.Entry<String, String> entry : paramMap.entrySet()) {
			if (firstParam) {
				paramString.append(entry.getKey()).append('=').append(entry.getValue());
				firstParam = false;
			} else {
				paramString.append('&').append(entry.getKey()).append('=').append(entry.getValue());
			}
		}

		return paramString.toString();
	}

	/**
	 * InputStream의 내용을 모두 읽어 String으로 리턴
	 *  
	 *  @param input
	 *  
	 *  @return string
	 */
	public static String toString(InputStream input) throws IOException {
		StringBuilder sbWriter = new StringBuilder();
		// Decodes with the platform default charset. The stream is not closed here, so closing it
		// is the caller's job.
		InputStreamReader in = new InputStreamReader(input);
		char buffer[] = new char[1024 * 4]; // 4096 char 단위로 읽음

		int n;
		while (-1 != (n = in.read(buffer))) {
			sbWriter.append(buffer, 0, n);
		}
		return sbWriter.toString();
	}
}
