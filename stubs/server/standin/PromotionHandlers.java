/*
 * Stands in for the platform's cross-game promotion (CGP) server, on the launching stand-in's HTTP
 * port: getCGPUrl.json names it and its pages; /CGPServer/CheckPromotion answers, to a member whose
 * ticket holds, the promotion and the reward that StandInState offers; ReqPromotionStart and
 * ReqSingleGameRewardCompleted record what the member did (a completed reward is not offered to that
 * member again); ReportBI goes to StandInState.reports. /cgp/ serves the banner images (plain PNGs,
 * one colour each) and the promotion, complete and store pages, whose links are the page commands.
 */
package standin;

import com.ixrorio.hsp.cgp.constant.CGPErrorCode;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.json.simple.JSONObject;

public class PromotionHandlers {
	/** The promotion of another game that CheckPromotion offers, and the promotion whose reward this game gives. */
	public static final long PROMOTION_ID = 501, REWARD_ID = 502;
	/** What the reward gives (the game gets code * 100 + value). */
	public static final String REWARD_CODE = "15";
	public static final long REWARD_VALUE = 3;
	static final String PROMOTED_PACKAGE = "standin.promoted.game", GAME_PACKAGE = "com.nhncorp.SKANIMAK";
	static final String CGP = LaunchingServer.BASE + "cgp/";

	static void register() {
		LaunchingServer.on("/getCGPUrl.json", (uri, query, st) -> {
			JSONObject info = new JSONObject();
			info.put("serverUrl", "http://" + PlatformStandIn.HOST + ":" + PlatformStandIn.HTTP_PORT);
			info.put("promotionPageUrl", CGP + "promotion");
			info.put("completePageUrl", CGP + "complete");
			return info.toJSONString();
		});
		LaunchingServer.on("/CGPServer/CheckPromotion", PromotionHandlers::checkPromotion);
		LaunchingServer.on("/CGPServer/ReqPromotionStart", (uri, query, st) -> answer(st, query,
				member -> PROMOTION_ID == Long.parseLong(query.get("promotionId")) && st.promotionStarted.add(member.memberNo)));
		LaunchingServer.on("/CGPServer/ReqSingleGameRewardCompleted", (uri, query, st) -> answer(st, query,
				member -> REWARD_ID == Long.parseLong(query.get("promotionId")) && st.reward && st.rewarded.add(member.memberNo)));
		LaunchingServer.on("/CGPServer/ReportBI", (uri, query, st) -> answer(st, query, member -> st.reports.add(uri.toString())));
		LaunchingServer.serve("/cgp/", PromotionHandlers::files);
	}

	private static StandInState.Member member(StandInState st, Map<String, String> query) {
		try {
			return st.member(Long.parseLong(query.get("memberNo")), query.get("ticket"));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** {"result":0} when the member's ticket holds and done accepts the request, else an error code. */
	@SuppressWarnings("unchecked")
	private static String answer(StandInState st, Map<String, String> query, Predicate<StandInState.Member> done) {
		if (st.cgpDown)
			return null;
		StandInState.Member member = member(st, query);
		JSONObject answer = new JSONObject();
		answer.put("result", member == null ? CGPErrorCode.MHG_ERR_INVALIDMEMBERNO
				: done.test(member) ? 0 : CGPErrorCode.MHG_ERR_INVALIDSTATUSREQUEST);
		return answer.toJSONString();
	}

	/** CheckPromotion?memberNo&gameNo&gameVersion&deviceInfo&ticket: a cross-game promotion answer. */
	@SuppressWarnings("unchecked")
	private static String checkPromotion(URI uri, Map<String, String> query, StandInState st) {
		if (st.cgpDown)
			return null;
		StandInState.Member member = member(st, query);
		boolean promotion = member != null && st.promotion;
		boolean reward = member != null && st.reward && !st.rewarded.contains(member.memberNo);
		long gameNo = Long.parseLong(query.get("gameNo"));
		JSONObject answer = new JSONObject();
		answer.put("result", member == null ? CGPErrorCode.MHG_ERR_INVALIDMEMBERNO : 0);
		answer.put("eventType", 0);
		answer.put("promoCheck", promotion);
		answer.put("rewardCheck", reward);
		if (promotion)
			answer.put("promoInfo", entry(PROMOTION_ID, "Promoted game", gameNo, gameNo + 1, PROMOTED_PACKAGE, "promotion"));
		if (reward) {
			JSONObject info = entry(REWARD_ID, "Reward", gameNo, gameNo, GAME_PACKAGE, "reward");
			info.put("rewardCode", REWARD_CODE);
			info.put("rewardValue", REWARD_VALUE);
			answer.put("rewardInfo", info);
		}
		return answer.toJSONString();
	}

	@SuppressWarnings("unchecked")
	private static JSONObject entry(long id, String name, long adhostGameNo, long rewardGameNo, String packageName, String images) {
		JSONObject entry = new JSONObject();
		entry.put("id", id);
		entry.put("name", name);
		entry.put("adhostGameNo", adhostGameNo);
		entry.put("rewardGameNo", rewardGameNo);
		entry.put("promoPageUrl", CGP + "promotion");
		entry.put("buttonUrl", CGP + images + "_button.png");
		entry.put("bannerPortUrl", CGP + images + "_port.png");
		entry.put("bannerLandUrl", CGP + images + "_land.png");
		entry.put("gameAndroidstoreUrl", CGP + "store/" + packageName);
		entry.put("typeCode", 1); // a button: a tap opens the promotion page
		entry.put("packageName", packageName);
		entry.put("bubbleText", name);
		entry.put("rewardBeforePromotion", false);
		return entry;
	}

	/** /cgp/<kind>_<port|land|button>.png: a plain PNG; any other name: a page with the page commands' links. */
	private static void files(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/cgp/".length());
		byte[] body;
		if (name.endsWith(".png")) {
			boolean port = name.contains("_port"), land = name.contains("_land");
			int colour = (port ? 0x3366CC : land ? 0x33AA55 : 0xFF8800) ^ (name.startsWith("reward") ? 0x884400 : 0);
			int width = port ? 480 : land ? 768 : 120;
			int[] pixels = new int[width * 67];
			Arrays.fill(pixels, colour);
			BufferedImage image = new BufferedImage(width, 67, BufferedImage.TYPE_INT_RGB);
			image.setRGB(0, 0, width, 67, pixels, 0, width);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			body = png.toByteArray();
			exchange.getResponseHeaders().set("Content-Type", "image/png");
		} else {
			body = ("<html><body><h3>" + name + "</h3><p><a href=\"hsplsp://launchApp\">Play</a></p>"
					+ "<p><a href=\"hsplsp://launchStore\">Store</a></p><p><a href=\"hsplsp://closeWindow\">Close</a></p></body></html>")
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
