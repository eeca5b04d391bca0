/*
 * Stands in for the platform's launching server and the HTTP servers its answer names (HTTP on
 * loopback): getLaunchingInfos.json answers the state and serverInfos that point the app at the
 * other stand-ins, getUserData?groupId=LITMUS the cheat-tool list, miniBanner the game plus
 * banners, the BIP report URLs record each report. Answers are built from StandInState; a path
 * nobody serves answers 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class LaunchingServer {

	/** Answers one request: the body to send with 200, or null for 404. */
	public interface Route {
		String answer(URI uri, Map<String, String> query, StandInState state) throws Exception;
	}

	static final String BASE = "http://" + PlatformStandIn.HOST + ":" + PlatformStandIn.HTTP_PORT + "/";

	private static HttpServer server;
	private static StandInState state;

	static void start(StandInState state) throws IOException {
		LaunchingServer.state = state;
		server = HttpServer.create(new InetSocketAddress(PlatformStandIn.HOST, PlatformStandIn.HTTP_PORT), 16);
		server.createContext("/", new Dispatcher(null));
		server.setExecutor(Executors.newCachedThreadPool(PlatformStandIn.DAEMONS));
		server.start();
		on("/getLaunchingInfos.json", LaunchingServer::launchingInfos);
		on("/getUserData", LaunchingServer::userData);
		on("/miniBanner", LaunchingServer::miniBanners);
		on("/bip/", (uri, query, st) -> {
			st.reports.add(uri.toString());
			return "";
		});
	}

	/** Serves path (and, for a path ending in '/', everything below it) with route. */
	public static void on(String path, Route route) {
		server.createContext(path, new Dispatcher(route));
	}

	/** Serves path and everything below it with a handler of its own (answers that are not JSON or text). */
	public static void serve(String path, HttpHandler handler) {
		server.createContext(path, handler);
	}

	private static class Dispatcher implements HttpHandler {
		private final Route route;

		Dispatcher(Route route) {
			this.route = route;
		}

		public void handle(HttpExchange exchange) throws IOException {
			String body = null;
			URI uri = exchange.getRequestURI();
			// a context without '/' at its end is one path only
			String context = exchange.getHttpContext().getPath();
			try {
				if (route != null && (context.endsWith("/") || uri.getPath().equals(context)))
					body = route.answer(uri, query(uri.getRawQuery()), state);
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", body != null && body.startsWith("{") ? "application/json; charset=UTF-8"
					: body != null && body.startsWith("<html") ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8");
			exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<String, String>();
		if (raw == null)
			return query;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return query;
	}

	/** getLaunchingInfos.json?gameNo=..&udid=..: the state, the servers and the page URLs. */
	@SuppressWarnings("unchecked")
	private static String launchingInfos(URI uri, Map<String, String> query, StandInState st) {
		JSONObject servers = new JSONObject();
		servers.put("SILOS", PlatformStandIn.HOST + ":" + PlatformStandIn.SILOS_PORT);
		servers.put("MFS", PlatformStandIn.HOST + ":" + PlatformStandIn.MFS_PORT);
		servers.put("NOMAD", PlatformStandIn.NOMAD_ADDRESS);
		// bases that the app appends "/path" to carry no '/' at their end, CS and IMAGE do
		servers.put("PHOTO", BASE + "photo");
		servers.put("IMAGE", BASE + "image/");
		servers.put("IMAGE_RESIZE", BASE + "resize");
		servers.put("NOTICE", BASE + "notice");
		servers.put("CS", BASE + "cs/");
		servers.put("LOGIN", BASE + "login");
		// the app appends "&hver=..." to it
		servers.put("GAME_PLUS", BASE + "gameplus?gameNo=" + query.get("gameNo"));
		servers.put("GAME_INDICATOR_BIP", BASE + "bip/indicator");
		servers.put("STABILITY_BIP", BASE + "bip/stability");
		servers.put("RTA_BIP", BASE + "bip/rta");
		if (st.gameServer != null)
			servers.put("GAMESVR", st.gameServer);

		JSONObject info = new JSONObject();
		info.put("state", st.launchingState);
		info.put("serverInfos", servers);
		info.put("maxRankingSize", 100L);
		info.put("litmusVersion", st.litmusVersion);
		info.put("ENFORCED_IDP_LOGIN", st.enforcedIdpLogin ? "Y" : "N");
		info.put("HOLD_IDP_LOGIN", "N");
		for (String page : new String[] { "maintenanceInfoUrl", "downloadUrl", "faqUrl", "termsUrl", "smartTermsUrl",
				"privacyUrl", "punishInfoUrl", "smsCertHelpUrl", "webCSUrl", "miniBannerUrl" })
			info.put(page, BASE + page.substring(0, page.length() - 3));
		return info.toJSONString();
	}

	/** miniBanner?gameNo=..&type=json: {"bannerList": [{"bannerImageUrl", "bannerLinkUrl"}, ...]}. */
	@SuppressWarnings("unchecked")
	private static String miniBanners(URI uri, Map<String, String> query, StandInState st) {
		JSONArray list = new JSONArray();
		for (StandInState.Banner banner : st.banners) {
			JSONObject entry = new JSONObject();
			entry.put("bannerImageUrl", banner.imageUrl);
			entry.put("bannerLinkUrl", banner.linkUrl);
			list.add(entry);
		}
		JSONObject answer = new JSONObject();
		answer.put("bannerList", list);
		return answer.toJSONString();
	}

	/**
	 * getUserData?groupId=LITMUS&dataId=<litmusVersion>: the cheat-tool list as the cheat checker
	 * reads it: the JSON [["<CRC32 of the app list>"], [[package, md5, [process, ...]], ...]], cut
	 * into 20-byte chunks, each odd byte XORed with the byte before it, then Base64.
	 */
	@SuppressWarnings("unchecked")
	private static String userData(URI uri, Map<String, String> query, StandInState st) {
		if (!"LITMUS".equals(query.get("groupId")))
			return null;
		if (!st.litmusVersion.equals(query.get("dataId")))
			return "none";
		JSONArray apps = new JSONArray();
		for (StandInState.CheatApp app : st.cheatApps) {
			JSONArray entry = new JSONArray();
			entry.add(app.packageName);
			entry.add(app.md5);
			JSONArray names = new JSONArray();
			names.addAll(app.processNames);
			entry.add(names);
			apps.add(entry);
		}
		// the checker sums the list as its JSON text without backslashes
		CRC32 crc = new CRC32();
		crc.update(apps.toJSONString().replace("\\", "").getBytes(StandardCharsets.UTF_8));
		StringBuilder text = new StringBuilder("[[\"" + crc.getValue() + "\"]," + apps.toJSONString() + "]");
		while (text.length() % 20 != 0)
			text.append(' ');
		byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
		for (int i = 1; i < bytes.length; i += 2)
			bytes[i] ^= bytes[i - 1];
		return Base64.getEncoder().encodeToString(bytes);
	}
}
