/*
 * Stands in for the Nomad server's side of the members' Twitter and me2day accounts, behind the MRS
 * forwarding server (MfsServer): ReqSetIdpId links an account ID to the member (StandInState.snsIds),
 * the profile (ReqGetUserMashupProfile, GameHandlers) lists the linked IDs, ReqGetIdpIdOnWhiteList
 * answers which of my friends linked an ID of the service asked. Every request must carry a ticket of
 * its member, else MHG_ERR_TICKETAUTH. Starts the two services' own stand-ins (TwitterStandIn,
 * Me2dayStandIn) and holds what they share: the form and query parsing, the answer, the pictures.
 */
package standin;

import com.ixrorio.hsp.mhg.MHGErrorCode;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetIdpIdOnWhiteList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetIdpId;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetIdpIdOnWhiteList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetIdpId;
import com.ixrorio.hsp.xdr.nomad_1_2.response.IdpInfo;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class SnsHandlers {

	static void register() {
		MfsServer.on(ReqSetIdpId.nMsgID, ReqSetIdpId::new, (req, st) -> {
			AnsSetIdpId ans = new AnsSetIdpId();
			if (st.member(req.header.memberNo, req.header.certData) == null)
				ans.header.status = MHGErrorCode.MHG_ERR_TICKETAUTH;
			else
				st.snsIds.computeIfAbsent(req.header.memberNo, no -> new ConcurrentHashMap<String, String>()).put(req.idpCode, req.idpId);
			return ans;
		});
		// my friends (not blocked) who linked an ID of the service, in the order they were added
		MfsServer.on(ReqGetIdpIdOnWhiteList.nMsgID, ReqGetIdpIdOnWhiteList::new, (req, st) -> {
			AnsGetIdpIdOnWhiteList ans = new AnsGetIdpIdOnWhiteList();
			if (st.member(req.header.memberNo, req.header.certData) == null) {
				ans.header.status = MHGErrorCode.MHG_ERR_TICKETAUTH;
				return ans;
			}
			List<Long> linked = new ArrayList<Long>();
			for (Long friend : new ArrayList<Long>(st.friends.getOrDefault(req.header.memberNo, Collections.<Long>emptySet())))
				if (FriendHandlers.relationType(st, req.header.memberNo, friend) == 1 && st.snsIds.getOrDefault(friend, Map.of()).containsKey(req.idpCode))
					linked.add(friend);
			for (int i = Math.max(req.offset, 0); i < linked.size() && ans.memberNoList.size() < req.count; i++) {
				ans.memberNoList.add(linked.get(i));
				ans.idpIdList.add(st.snsIds.get(linked.get(i)).get(req.idpCode));
			}
			return ans;
		});
		TwitterStandIn.register();
		Me2dayStandIn.register();
	}

	/** The profile's linked IDs (each shown). */
	static void profile(AnsGetUserMashupProfile ans, long memberNo, StandInState st) {
		for (Map.Entry<String, String> id : st.snsIds.getOrDefault(memberNo, Map.of()).entrySet()) {
			IdpInfo info = new IdpInfo();
			info.idpCode = id.getKey();
			info.idpId = id.getValue();
			info.expose = true;
			ans.idpInfoList.add(info);
		}
	}

	/** The query's and the form body's values (a value sent twice: the last). */
	static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pairs : new String[] { exchange.getRequestURI().getRawQuery(), body })
			for (String pair : pairs == null || pairs.isEmpty() ? new String[0] : pairs.split("&")) {
				int eq = pair.indexOf('=');
				params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return params;
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static void send(HttpExchange exchange, int status, String body) throws IOException {
		send(exchange, status, body.startsWith("<html") ? "text/html; charset=UTF-8" : body.startsWith("{") || body.startsWith("[")
				? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}

	/** A user's picture: a plain square, its colour made from the user's id. */
	static void picture(HttpExchange exchange, String userId) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x40 + (userId.hashCode() & 0x7f), 0x90, 0xc0));
		g.fillRect(0, 0, 48, 48);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(exchange, 200, "image/png", png.toByteArray());
	}

	/** A sign-in form for the page at path: the hidden values, a user and a password. */
	static String signInForm(String path, String message, String... hidden) {
		StringBuilder page = new StringBuilder("<html><body><p>" + message + "</p><form action=\"" + path + "\">");
		for (int i = 0; i < hidden.length; i += 2)
			page.append("<input type=\"hidden\" name=\"" + hidden[i] + "\" value=\"" + hidden[i + 1] + "\"/>");
		return page.append("<input name=\"user\" value=\"\"/><input type=\"password\" name=\"password\" value=\"\"/>")
				.append("<input type=\"submit\" value=\"Sign in\"/></form></body></html>").toString();
	}
}
