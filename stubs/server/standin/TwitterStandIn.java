/*
 * Stands in for Twitter (the REST API 1.1 and its OAuth 1.0a sign-in) on the launching stand-in's
 * HTTP port under /twitter/, for twitter4j: register() points twitter4j at it with its system
 * properties (twitter4j.restBaseURL, twitter4j.oauth.*URL), which the stand-in's process sets and the
 * app's own settings leave alone. The PIN flow: oauth/request_token gives a request token to an
 * application it knows (StandInState.twitterApps, else 401), oauth/authorize is the sign-in page
 * (screen name and password) whose answer shows the PIN in <div id="oauth_pin"><code>,
 * oauth/access_token trades the request token and that PIN for the user's access token (else 401).
 * Every request must be signed (HMAC-SHA1) with the application's secret and the token's. With an
 * access token it answers friends/ids (whom the user follows), users/lookup, users/show and
 * statuses/update (kept in StandInState.tweets) from StandInState.twitterUsers; profile_images/
 * serves the users' pictures.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class TwitterStandIn {
	static final String BASE = LaunchingServer.BASE + "twitter/";

	static void register() {
		System.setProperty("twitter4j.restBaseURL", BASE + "1.1/");
		System.setProperty("twitter4j.oauth.requestTokenURL", BASE + "oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", BASE + "oauth/authorize");
		System.setProperty("twitter4j.oauth.accessTokenURL", BASE + "oauth/access_token");
		System.setProperty("twitter4j.oauth.authenticationURL", BASE + "oauth/authenticate");
		LaunchingServer.serve("/twitter/", TwitterStandIn::handle);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		StandInState st = PlatformStandIn.state();
		String path = exchange.getRequestURI().getPath().substring("/twitter/".length());
		Map<String, String> params = SnsHandlers.params(exchange);
		try {
			if (path.startsWith("profile_images/")) {
				SnsHandlers.picture(exchange, path.substring("profile_images/".length()));
				return;
			}
			if (path.equals("oauth/authorize")) {
				SnsHandlers.send(exchange, 200, authorize(st, params));
				return;
			}
			Map<String, String> oauth = oauth(exchange.getRequestHeaders().getFirst("Authorization"));
			StandInState.SnsToken token = oauth.containsKey("oauth_token") ? st.snsTokens.get(oauth.get("oauth_token")) : null;
			String appSecret = st.twitterApps.get(oauth.getOrDefault("oauth_consumer_key", ""));
			if (appSecret == null || (oauth.containsKey("oauth_token") && token == null)
					|| !signature(exchange.getRequestMethod(), path, params, oauth, appSecret, token).equals(oauth.get("oauth_signature")))
				unauthorized();
			String answer = answer(st, path, params, oauth, token);
			SnsHandlers.send(exchange, answer == null ? 404 : 200, answer == null ? "{\"errors\":[{\"message\":\"Sorry, that page does not exist\",\"code\":34}]}" : answer);
		} catch (SecurityException e) {
			SnsHandlers.send(exchange, 401, "{\"errors\":[{\"message\":\"Could not authenticate you\",\"code\":32}]}");
		} catch (Exception e) {
			e.printStackTrace();
			SnsHandlers.send(exchange, 500, "{\"errors\":[{\"message\":\"" + e + "\",\"code\":131}]}");
		}
	}

	/** The sign-in page of a request token; the right password gives the PIN page. */
	private static String authorize(StandInState st, Map<String, String> params) {
		StandInState.SnsToken request = st.snsTokens.get(params.getOrDefault("oauth_token", ""));
		if (request == null || request.access)
			return "<html><body><p>This page is no longer valid.</p></body></html>";
		for (StandInState.SnsUser user : st.twitterUsers.values())
			if (user.name.equals(params.get("user")) && user.password.equals(params.get("password"))) {
				request.userId = user.id;
				request.verifier = String.valueOf(ThreadLocalRandom.current().nextInt(1000000, 10000000));
				return "<html><body><p>Next, return to the app and enter this PIN to complete the authorization process:</p>"
						+ "<div id=\"oauth_pin\"><code>" + request.verifier + "</code></div></body></html>";
			}
		return SnsHandlers.signInForm("/twitter/oauth/authorize", params.containsKey("user") ? "Wrong name or password."
				: "Authorize the application to use your account?", "oauth_token", params.get("oauth_token"));
	}

	/** What a signed request gets: its answer, or null (404). */
	@SuppressWarnings("unchecked")
	private static String answer(StandInState st, String path, Map<String, String> params, Map<String, String> oauth, StandInState.SnsToken token)
			throws Exception {
		if (path.equals("oauth/request_token")) {
			String key = UUID.randomUUID().toString();
			st.snsTokens.put(key, new StandInState.SnsToken(UUID.randomUUID().toString(), false));
			return "oauth_token=" + key + "&oauth_token_secret=" + st.snsTokens.get(key).secret + "&oauth_callback_confirmed=true";
		}
		String verifier = params.getOrDefault("oauth_verifier", oauth.get("oauth_verifier"));
		if (path.equals("oauth/access_token")) {
			if (token == null || token.access || token.verifier == null || !token.verifier.equals(verifier))
				return unauthorized();
			st.snsTokens.remove(oauth.get("oauth_token"));
			String key = token.userId + "-" + UUID.randomUUID();
			StandInState.SnsToken access = new StandInState.SnsToken(UUID.randomUUID().toString(), true);
			access.userId = token.userId;
			st.snsTokens.put(key, access);
			return "oauth_token=" + key + "&oauth_token_secret=" + access.secret + "&user_id=" + access.userId + "&screen_name="
					+ st.twitterUsers.get(access.userId).name;
		}
		StandInState.SnsUser me = token == null || !token.access ? null : st.twitterUsers.get(token.userId);
		if (me == null)
			return unauthorized();
		if (path.equals("1.1/friends/ids.json")) {
			JSONObject ids = new JSONObject();
			JSONArray list = new JSONArray();
			for (String id : me.follows)
				list.add(Long.parseLong(id));
			ids.put("ids", list);
			ids.put("next_cursor", 0L);
			ids.put("previous_cursor", 0L);
			return ids.toJSONString();
		}
		if (path.equals("1.1/users/lookup.json")) {
			JSONArray users = new JSONArray();
			for (String id : params.getOrDefault("user_id", "").split(","))
				if (st.twitterUsers.containsKey(id))
					users.add(user(st.twitterUsers.get(id)));
			return users.toJSONString();
		}
		if (path.equals("1.1/users/show.json")) {
			StandInState.SnsUser user = st.twitterUsers.get(params.getOrDefault("user_id", ""));
			return user == null ? null : user(user).toJSONString();
		}
		if (path.equals("1.1/statuses/update.json")) {
			st.tweets.add(me.id + ": " + params.get("status"));
			JSONObject status = new JSONObject();
			status.put("id", (long) st.tweets.size());
			status.put("text", params.get("status"));
			status.put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date()));
			status.put("user", user(me));
			return status.toJSONString();
		}
		return null;
	}

	/** A refusal, answered 401. */
	private static String unauthorized() {
		throw new SecurityException("unauthorized");
	}

	@SuppressWarnings("unchecked")
	private static JSONObject user(StandInState.SnsUser user) {
		JSONObject json = new JSONObject();
		json.put("id", Long.parseLong(user.id));
		json.put("id_str", user.id);
		json.put("name", user.name);
		json.put("screen_name", user.name);
		json.put("profile_image_url", BASE + "profile_images/" + user.id + ".png");
		return json;
	}

	/** The OAuth parameters of an Authorization header (OAuth k="v", ...). */
	private static Map<String, String> oauth(String header) {
		Map<String, String> oauth = new TreeMap<String, String>();
		Matcher pair = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header == null || !header.startsWith("OAuth ") ? "" : header);
		while (pair.find())
			oauth.put(pair.group(1), URLDecoder.decode(pair.group(2), StandardCharsets.UTF_8));
		return oauth;
	}

	/** The HMAC-SHA1 signature (RFC 5849) of the request, keyed with the application's and the token's secret. */
	private static String signature(String method, String path, Map<String, String> params, Map<String, String> oauth, String appSecret,
			StandInState.SnsToken token) throws Exception {
		TreeMap<String, String> all = new TreeMap<String, String>(params);
		all.putAll(oauth);
		all.remove("oauth_signature");
		all.remove("realm");
		List<String> pairs = new ArrayList<String>();
		for (Map.Entry<String, String> p : all.entrySet())
			pairs.add(encode(p.getKey()) + "=" + encode(p.getValue()));
		String base = method.toUpperCase() + "&" + encode(BASE + path) + "&" + encode(String.join("&", pairs));
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec((encode(appSecret) + "&" + (token == null ? "" : encode(token.secret))).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
	}

	private static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}
}
