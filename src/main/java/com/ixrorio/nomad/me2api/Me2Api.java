package com.ixrorio.nomad.me2api;

import android.content.Context;

import com.ixrorio.nomad.me2api.entry.Person;
import com.ixrorio.nomad.util.HttpUtil;

import org.json.JSONObject;

/**
 * me2day 오픈 API 클라이언트.
 */
public class Me2Api {

	private static final String API_URL = "https://me2day.net/api/";

	private Context context = null;

	public Me2Api(Context context) {
		this.context = context;
	}

	/**
	 * get_person: me2day 아이디의 회원 정보.
	 */
	public Person getPerson(String id) throws Exception {
		String result = new HttpUtil().queryRESTurl(API_URL + "get_person/" + id + ".json", HttpUtil.GET, null, null);
		return new Person(new JSONObject(result).getString("nickname"));
	}
}
