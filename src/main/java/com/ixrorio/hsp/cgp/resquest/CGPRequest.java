package com.ixrorio.hsp.cgp.resquest;

import java.util.Map;

/**
 * A CGPRequest object is defined for the data requested to the server.
 */
public class CGPRequest {
	public final String url;
	public final Map<String, String> parameterMap;
	
	/**
	 * Both references are stored as given, so later changes the caller makes to the map show
	 * through here.
	 */
	public CGPRequest(String url, Map<String, String> parameterMap) {
		this.url = url;
		this.parameterMap = parameterMap;
	}
}
