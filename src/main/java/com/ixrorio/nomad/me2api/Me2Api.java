package com.ixrorio.nomad.me2api;

import android.content.Context;

import com.ixrorio.nomad.me2api.entry.Person;
import com.ixrorio.nomad.me2api.entry.PostResult;
import com.ixrorio.nomad.util.HttpUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * me2day API client: a user's friends, one person, and a post written as the signed-in user
 * (username and user key from the me2day login, Me2DayAuthActivity). Answers are JSON from the
 * API host (apiUrl) that Me2DayAuthActivity also asks for its auth URL and token.
 */
public class Me2Api {
	/** The API host: me2day's, unless the system property me2api.url names another (a test's stand-in). */
	public static String apiUrl() {
		return System.getProperty("me2api.url", "https://me2day.net/api/");
	}

	private String username = null;
	private String userKey = null;

	public Me2Api(Context context) {
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	/** userId's friends from the offset-th (0 the first; the callers pass how many they hold), at most pageSize people. */
	public List<Person> getFriends(String userId, int offset, int pageSize) throws Exception {
		JSONArray array = new JSONArray(new HttpUtil().queryRESTurl(apiUrl() + "friends/" + URLEncoder.encode(userId, "UTF-8")
				+ ".json?offset=" + offset + "&count=" + pageSize, "get", null, null));
		List<Person> friends = new ArrayList<Person>();
		for (int i = 0; i < array.length(); i++)
			friends.add(new Person(array.getJSONObject(i)));
		return friends;
	}

	public Person getPerson(String id) throws Exception {
		return new Person(new JSONObject(new HttpUtil().queryRESTurl(apiUrl() + "person/" + URLEncoder.encode(id, "UTF-8") + ".json", "get", null, null)));
	}

	/** Posts body as username; the answer's code is 0 when posted, 1007 when the user key is refused. */
	public PostResult post(String body) throws Exception {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("uid", username));
		form.add(new BasicNameValuePair("ukey", userKey));
		form.add(new BasicNameValuePair("body", body));
		return new PostResult(new JSONObject(new HttpUtil().queryRESTurl(apiUrl() + "post/" + URLEncoder.encode(username, "UTF-8") + ".json", "post", form, null)));
	}
}
