package com.ixrorio.nomad.me2api.entry;

/**
 * me2day 회원 정보.
 */
public class Person {

	private String nickname;

	public Person(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return nickname;
	}
}
