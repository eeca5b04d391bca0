package com.ixrorio.nomad.me2api.entry;

import org.json.JSONObject;

/** The answer to a post: code 0 posted, another code (1007 refused user key) with a description. */
public class PostResult {
	private final int resultCode;
	private final String description;

	public PostResult(JSONObject json) throws Exception {
		resultCode = json.getInt("code");
		description = json.optString("description", "");
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getDescription() {
		return description;
	}
}
