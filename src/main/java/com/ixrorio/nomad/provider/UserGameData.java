/*
 * Value holder with a title and a contents string, both null until their setters run.
 */
package com.ixrorio.nomad.provider;

/**
 * 게임에서 사용자 정보를 가져오는 API의 Return class
 */
public class UserGameData {

	private String title;
	private String contents;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
}
