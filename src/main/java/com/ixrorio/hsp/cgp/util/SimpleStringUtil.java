/*
 * String helpers that build a JSON object from a map, join a query string onto a URL or on its
 * own, and read the whole text of a stream.
 */
package com.ixrorio.hsp.cgp.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONObject;

public class SimpleStringUtil {
	/**
	 * Returns "" for null input, and also when any value is not a String: the cast throws, the
	 * failure is logged, and jsonStr is only assigned after the loop ends. An empty map gives
	 * "{}".
	 */
	@SuppressWarnings("unchecked")
	public static String makeJSONString(Map<String, Object> params) {
		String jsonStr = "";

		if (null == params) {
			return jsonStr;
		}

		Set<String> keys = params.keySet();

		JSONObject jsonObj = new JSONObject();

		try {
			Iterator<String> it = keys.iterator();
			while (it.hasNext()) {
				String key = it.next();
				jsonObj.put(key, (String) params.get(key));
			}
			jsonStr = jsonObj.toString();
		} catch (Exception e) {
			Log.e("Fail to make JSON String.", e);
		}
		return jsonStr;
	}

	/**
	 * A null url gives "", and a null or empty map returns the url unchanged. Keys and values are
	 * appended verbatim in the map's iteration order, so url "u" with {a=1, b=2} gives
	 * "u?a=1&b=2".
	 */
	public static String makeRequestURLString(String url, Map<String, String> paramMap) {
		if (null == url) {
			return "";
		}

		StringBuilder sbRequest = new StringBuilder();
		sbRequest.append(url);

		if (null != paramMap) {
			boolean firstParam = true;
			for (Map.Entry<String, String> entry : paramMap.entrySet()) {
				if (firstParam) {
					sbRequest.append('?').append(entry.getKey()).append('=').append(entry.getValue());
					firstParam = false;
				} else {
					sbRequest.append('&').append(entry.getKey()).append('=').append(entry.getValue());
				}
			}
		} else {
			return url;
		}

		return sbRequest.toString();
	}

	/**
	 * Same joining without the url or '?': {a=1, b=2} gives "a=1&b=2", and a null or empty map
	 * gives "".
	 */
	public static String makeParamString(Map<String, String> paramMap) {
		StringBuilder paramString = new StringBuilder();

		if (null != paramMap) {
			boolean firstParam = true;
			for (Map.Entry<String, String> entry : paramMap.entrySet()) {
				if (firstParam) {
					paramString.append(entry.getKey()).append('=').append(entry.getValue());
					firstParam = false;
				} else {
					paramString.append('&').append(entry.getKey()).append('=').append(entry.getValue());
				}
			}
		} else {
			return "";
		}
		return paramString.toString();
	}

	/**
	 * Decodes with the platform default charset in reads of up to 4096 chars until end of stream.
	 * The stream is left open for the caller to close.
	 */
	public static String toString(InputStream input) throws Exception {
		StringBuilder sbWriter = new StringBuilder();
		InputStreamReader in = new InputStreamReader(input);

		int n;
		final char[] buffer = new char[4096];
		while (true) {
			n = in.read(buffer);
			if (-1 == n) {
				break;
			}
			sbWriter.append(buffer, 0, n);
		}

		return sbWriter.toString();

	}
}
