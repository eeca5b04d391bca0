/*
 * Stands in for me2day's API (JSON) and its sign-in page on the launching stand-in's HTTP port under
 * /me2day/, for the app's client com.ixrorio.nomad.me2api.Me2Api and Me2DayAuthActivity: register()
 * points them at it with the system property me2api.url, which the stand-in's process sets and the
 * app's own settings leave alone. get_auth_url gives an application it knows (StandInState.me2dayApps,
 * else 401) a token and the address of the sign-in page (auth), whose answer to the right password
 * carries the line X-ME2API-AUTH-RESULT accepted; get_full_auth_token then gives that token's user
 * and a user key (else 401). friends/<id> (whom the user follows, offset and count), person/<id>
 * (404 for no such user) and post/<id> (uid and ukey must be the user and a key given to it, else
 * code 1007; kept in StandInState.me2dayPosts) answer from StandInState.me2dayUsers; faces/ serves
 * the users' pictures.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class Me2dayStandIn {
	static final String BASE = LaunchingServer.BASE + "me2day/";

	static void register() {
		System.setProperty("me2api.url", BASE + "api/");
		LaunchingServer.serve("/me2day/", Me2dayStandIn::handle);
	}

	@SuppressWarnings("unchecked")
	private static void handle(HttpExchange exchange) throws IOException {
		StandInState st = PlatformStandIn.state();
		String path = exchange.getRequestURI().getPath().substring("/me2day/".length());
		Map<String, String> params = SnsHandlers.params(exchange);
		String user = path.replaceAll("^api/\\w+/(.*)\\.json$|^faces/(.*)\\.png$", "$1$2");
		StandInState.SnsUser who = st.me2dayUsers.get(user);
		if (path.startsWith("faces/")) {
			SnsHandlers.picture(exchange, user);
		} else if (path.equals("auth")) {
			SnsHandlers.send(exchange, 200, auth(st, params));
		} else if (path.equals("api/get_auth_url.json") && st.me2dayApps.contains(params.getOrDefault("akey", ""))) {
			String token = UUID.randomUUID().toString();
			st.snsTokens.put(token, new StandInState.SnsToken("", false));
			JSONObject answer = new JSONObject();
			answer.put("url", BASE + "auth?token=" + token);
			answer.put("token", token);
			SnsHandlers.send(exchange, 200, answer.toJSONString());
		} else if (path.equals("api/get_full_auth_token.json") && st.me2dayApps.contains(params.getOrDefault("akey", ""))
				&& st.snsTokens.containsKey(params.getOrDefault("token", "")) && st.snsTokens.get(params.get("token")).verifier != null) {
			StandInState.SnsToken accepted = st.snsTokens.remove(params.get("token"));
			StandInState.SnsToken key = new StandInState.SnsToken("", true);
			key.userId = accepted.userId;
			String userKey = UUID.randomUUID().toString();
			st.snsTokens.put(userKey, key);
			JSONObject answer = new JSONObject();
			answer.put("user_id", key.userId);
			answer.put("auth_token", userKey);
			SnsHandlers.send(exchange, 200, answer.toJSONString());
		} else if (path.startsWith("api/friends/") && who != null) {
			JSONArray friends = new JSONArray();
			int offset = Integer.parseInt(params.getOrDefault("offset", "0")), count = Integer.parseInt(params.getOrDefault("count", "25"));
			for (int i = Math.max(offset, 0); i < who.follows.size() && friends.size() < count; i++)
				friends.add(person(st.me2dayUsers.get(who.follows.get(i))));
			SnsHandlers.send(exchange, 200, friends.toJSONString());
		} else if (path.startsWith("api/person/") && who != null) {
			SnsHandlers.send(exchange, 200, person(who).toJSONString());
		} else if (path.startsWith("api/post/") && who != null) {
			StandInState.SnsToken key = st.snsTokens.get(params.getOrDefault("ukey", ""));
			boolean mine = key != null && key.access && who.id.equals(key.userId) && who.id.equals(params.get("uid"));
			if (mine)
				st.me2dayPosts.add(who.id + ": " + params.get("body"));
			JSONObject answer = new JSONObject();
			answer.put("code", mine ? 0L : 1007L);
			answer.put("description", mine ? "Posted." : "The user key is not valid.");
			SnsHandlers.send(exchange, 200, answer.toJSONString());
		} else {
			boolean refused = path.startsWith("api/get_");
			SnsHandlers.send(exchange, refused ? 401 : 404, "{\"code\":" + (refused ? 1001 : 1004) + ",\"description\":\"" + (refused ? "Refused." : "No such user.") + "\"}");
		}
	}

	/** The sign-in page of a token; the right password accepts it for the user. */
	private static String auth(StandInState st, Map<String, String> params) {
		StandInState.SnsToken token = st.snsTokens.get(params.getOrDefault("token", ""));
		if (token == null || token.access)
			return "<html><body><p>This page is no longer valid.</p></body></html>";
		StandInState.SnsUser user = st.me2dayUsers.get(params.getOrDefault("user", ""));
		if (user == null || !user.password.equals(params.get("password")))
			return SnsHandlers.signInForm("/me2day/auth", params.containsKey("user") ? "Wrong ID or password." : "Let the application use your me2day?",
					"token", params.get("token"));
		token.userId = token.verifier = user.id;
		return "<html><head>\n<meta name=\"X-ME2API-AUTH-RESULT\" content=\"accepted\" />\n</head><body><p>" + user.name
				+ ", the application may now use your me2day.</p></body></html>";
	}

	@SuppressWarnings("unchecked")
	private static JSONObject person(StandInState.SnsUser user) {
		JSONObject person = new JSONObject();
		person.put("id", user.id);
		person.put("nickname", user.name);
		person.put("face", BASE + "faces/" + user.id + ".png");
		return person;
	}
}
