package com.ixrorio.nomad.me2api.entry;

import java.net.URL;

import org.json.JSONObject;

/** A me2day user: id, nickname and the address of the profile picture (face). */
public class Person {
	private final String id;
	private final String nickname;
	private final URL face;

	public Person(JSONObject json) throws Exception {
		id = json.getString("id");
		nickname = json.getString("nickname");
		face = json.has("face") ? new URL(json.getString("face")) : null;
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public URL getFace() {
		return face;
	}
}
