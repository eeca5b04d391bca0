/*
 * Stands in for the platform's payment servers, on the launching stand-in's HTTP port:
 * getBillingInfos.json names them; the shop server (/shop/) reserves an order for a product of
 * StandInState.products (shop.nhn), tells whether a member has undelivered items (checkitem.nhn),
 * hands them over (deliverStandAloneItem.nhn) and records error reports (error.nhn); the billing
 * server (/billing/) shows the payment page for a reserved order to the ID whose cookie the billing
 * login gave (pay.nhn), whose links are the nspcsp:/hgwap: addresses the payment web view runs, and
 * takes the payment of the member the app's getUserInfo names (approve.nhn); the store gateway
 * (/storegateway/) confirms a T store order (charging the phone's T store cash when asked) or a
 * Google order whose notice the Market billing stand-in signed (confirmOrder.nhn, retryOrder.nhn).
 * Requests carry their values in the query and in a form body.
 */
package standin;

import com.google.android.finsky.billing.iab.MarketBillingService;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class PaymentHandlers {
	static final String SHOP = LaunchingServer.BASE + "shop", BILLING = LaunchingServer.BASE + "billing",
			GATEWAY = LaunchingServer.BASE + "storegateway";

	interface Page {
		String answer(Map<String, String> params, StandInState st) throws Exception;
	}

	@SuppressWarnings("unchecked")
	static void register() {
		LaunchingServer.on("/getBillingInfos.json", (uri, query, st) -> {
			JSONObject info = new JSONObject();
			info.put("shopServerUrl", SHOP);
			info.put("billingServerUrl", BILLING);
			info.put("storeGatewayUrl", GATEWAY);
			info.put("googleCheckoutPurchaseTimeout", "20000");
			return info.toJSONString();
		});
		on("/shop/shop.nhn", PaymentHandlers::shop);
		on("/shop/checkitem.nhn", (p, st) -> {
			StandInState.Member member = member(st, p);
			if (member == null)
				return status(1, "**-Please log in again.").toJSONString();
			JSONObject answer = status(0, "");
			answer.put("remain", st.orders.values().stream().anyMatch(o -> o.memberNo == member.memberNo && o.paid && !o.delivered) ? 0L : -1L);
			return answer.toJSONString();
		});
		on("/shop/deliverStandAloneItem.nhn", PaymentHandlers::deliver);
		on("/shop/error.nhn", (p, st) -> {
			st.reports.add("/shop/error.nhn?code=" + p.get("code") + "&memberNo=" + p.get("memberNo"));
			return "";
		});
		on("/billing/pay/mobile/pay.nhn", PaymentHandlers::payPage);
		on("/billing/pay/mobile/approve.nhn", PaymentHandlers::approve);
		on("/storegateway/confirmOrder.nhn", PaymentHandlers::confirmOrder);
		on("/storegateway/retryOrder.nhn", PaymentHandlers::confirmOrder);
	}

	private static void on(String path, Page page) {
		LaunchingServer.serve(path, exchange -> answer(exchange, page));
	}

	private static void answer(HttpExchange exchange, Page page) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		String body = null;
		try {
			body = page.answer(params, PlatformStandIn.state());
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", body != null && body.startsWith("<html") ? "text/html; charset=UTF-8"
				: "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static void parse(String raw, Map<String, String> params) {
		if (raw == null || raw.isEmpty())
			return;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	@SuppressWarnings("unchecked")
	private static JSONObject status(long status, String msg) {
		JSONObject answer = new JSONObject();
		answer.put("status", status);
		answer.put("msg", msg);
		return answer;
	}

	private static StandInState.Member member(StandInState st, Map<String, String> p) {
		try {
			return st.member(Long.parseLong(p.get("memberNo")), p.get("ticket"));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** storeAddInfo: Base64 of a JSON object (null when absent or not one). */
	private static JSONObject addInfo(Map<String, String> p) {
		try {
			return (JSONObject) new JSONParser().parse(new String(Base64.getDecoder().decode(p.get("storeAddInfo")), StandardCharsets.UTF_8));
		} catch (Exception e) {
			return null;
		}
	}

	/** shop.nhn?memberNo&prodId&storeId&gameNo&payVer, ticket and storeAddInfo posted: reserves an order. */
	@SuppressWarnings("unchecked")
	private static String shop(Map<String, String> p, StandInState st) {
		StandInState.Member member = member(st, p);
		Long price = st.products.get(p.get("prodId"));
		String storeId = p.get("storeId");
		JSONObject phone = addInfo(p);
		if (member == null)
			return status(1, "**-Please log in again.").toJSONString();
		if (price == null)
			return status(2, "**-This item is not on sale.").toJSONString();
		if ("TS".equals(storeId) && (phone == null || phone.get("mdn") == null))
			return status(3, "**-This phone cannot pay in the T store.").toJSONString();
		StandInState.Order order = st.addOrder(member.memberNo, p.get("prodId"), storeId);
		JSONObject answer = status(0, "");
		answer.put("orderSeq", order.orderSeq);
		answer.put("chnl", "INAPP");
		answer.put("rsvSeq", order.rsvSeq);
		if ("TS".equals(storeId)) {
			JSONObject product = new JSONObject();
			product.put("appId", "standin.tstore.app");
			product.put("productName", order.productId);
			product.put("userPeriod", "unlimited");
			product.put("price", String.format("%,d", price));
			product.put("tStoreCash", String.format("%,d", st.tStoreCash));
			answer.put("storeAddInfo", product);
		}
		return answer.toJSONString();
	}

	/** deliverStandAloneItem.nhn: of orderSeqList ("a|b"), the member's paid orders not yet delivered are delivered. */
	@SuppressWarnings("unchecked")
	private static String deliver(Map<String, String> p, StandInState st) {
		StandInState.Member member = member(st, p);
		if (member == null)
			return status(1, "**-Please log in again.").toJSONString();
		JSONArray delivered = new JSONArray(), items = new JSONArray();
		for (String seq : p.get("orderSeqList").split("\\|")) {
			StandInState.Order order = st.orders.get(Long.parseLong(seq));
			if (order != null && order.memberNo == member.memberNo && order.paid && !order.delivered) {
				order.delivered = true;
				delivered.add(order.orderSeq);
				items.add(order.productId);
			}
		}
		JSONObject answer = status(0, "");
		answer.put("orderSeqList", delivered);
		answer.put("itemIdList", items);
		return answer.toJSONString();
	}

	private static StandInState.Order reserved(StandInState st, String rsvSeq) {
		return st.orders.values().stream().filter(o -> o.rsvSeq.equals(rsvSeq) && !o.paid).findFirst().orElse(null);
	}

	/** A page that leads the web view to address at once. */
	private static String lead(String address) {
		return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + address + "\"></head><body></body></html>";
	}

	private static String fail(String message) {
		return lead("nspcsp://billFail?message=" + URLEncoder.encode(message, StandardCharsets.UTF_8));
	}

	/**
	 * pay.nhn?CHNL&RSVSEQ&inApp&debug, hspCookie posted: the payment page of a reserved order, for the
	 * ID whose cookie it is, linked to the order's member. Its "pay" link asks the app for the member
	 * (hgwap://getUserInfo), whose answer the page sends to approve.nhn.
	 */
	private static String payPage(Map<String, String> p, StandInState st) {
		StandInState.Order order = reserved(st, p.get("RSVSEQ"));
		boolean owner = order != null && st.idpAccounts.values().stream()
				.anyMatch(a -> a.cpCookie.equals(p.get("hspCookie")) && a.memberNo == order.memberNo);
		if (!owner)
			return fail("This payment is not yours.");
		return "<html><head><title>Payment</title></head><body onload=\"location='nspcsp://billPageReady'\">"
				+ "<p>" + order.productId + ": " + String.format("%,d", st.products.get(order.productId)) + " won</p>"
				+ "<script>function pay(memberNo, ticket) { location = '" + BILLING + "/pay/mobile/approve.nhn?RSVSEQ=" + order.rsvSeq
				+ "&memberNo=' + memberNo + '&ticket=' + encodeURIComponent(ticket); }</script>"
				+ "<a href=\"hgwap://getUserInfo?callback=pay\">Pay</a> <a href=\"nspcsp://billCancel\">Cancel</a></body></html>";
	}

	/** approve.nhn?RSVSEQ&memberNo&ticket: pays the member's reserved order. */
	private static String approve(Map<String, String> p, StandInState st) {
		StandInState.Member member = member(st, p);
		StandInState.Order order = reserved(st, p.get("RSVSEQ"));
		if (member == null || order == null || order.memberNo != member.memberNo)
			return fail("The payment was refused.");
		order.paid = true;
		return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=nspcsp://billSuccess?orderSeq=" + order.orderSeq
				+ "\"></head><body>Paid. <a href=\"nspcsp://billClose\">Close</a></body></html>";
	}

	/**
	 * confirmOrder.nhn / retryOrder.nhn?memberNo&gameNo&orderSeq&storeId, storeAddInfo posted: pays the
	 * member's reserved order: in the T store (tcash "Y": from the T store cash), with Google a notice
	 * the Market signed (signedData, signature, knownNonces) that names the order as purchased.
	 */
	private static String confirmOrder(Map<String, String> p, StandInState st) throws Exception {
		StandInState.Order order = st.orders.get(Long.parseLong(p.get("orderSeq")));
		JSONObject info = addInfo(p);
		if (order == null || order.paid || order.memberNo != Long.parseLong(p.get("memberNo")) || !order.storeId.equals(p.get("storeId"))
				|| info == null)
			return status(2, "**-No such order.").toJSONString();
		long price = st.products.get(order.productId);
		if ("TS".equals(order.storeId)) {
			if ("Y".equals(info.get("tcash"))) {
				if (st.tStoreCash < price)
					return status(4, "**-Not enough T store cash.").toJSONString();
				st.tStoreCash -= price;
			}
		} else if (!"GG".equals(order.storeId) || !purchased(order, info)) {
			return status(3, "**-The purchase could not be verified.").toJSONString();
		}
		order.paid = true;
		return status(0, "**-Thank you for your purchase.").toJSONString();
	}

	/** The signed notice is the Market's, asked with one of the app's nonces, and names the order purchased. */
	private static boolean purchased(StandInState.Order order, JSONObject info) throws Exception {
		String data = (String) info.get("signedData");
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(MarketBillingService.getPublicKey());
		verifier.update(data.getBytes(StandardCharsets.UTF_8));
		if (!verifier.verify(Base64.getDecoder().decode((String) info.get("signature"))))
			return false;
		JSONObject notice = (JSONObject) new JSONParser().parse(data);
		if (!Arrays.asList(((String) info.get("knownNonces")).split(",")).contains(String.valueOf(notice.get("nonce"))))
			return false;
		for (Object o : (JSONArray) notice.get("orders")) {
			JSONObject item = (JSONObject) o;
			if (String.valueOf(order.orderSeq).equals(item.get("developerPayload")) && order.productId.equals(item.get("productId"))
					&& Long.valueOf(0).equals(item.get("purchaseState")))
				return true;
		}
		return false;
	}
}
