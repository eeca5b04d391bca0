/*
 * Stands in for the Nomad server's my-info services behind the MRS forwarding server (MfsServer)
 * and for the platform's photo server (HTTP, the launching answer's PHOTO): the service's games
 * (ReqGetSvcGameClientList, ReqGetGameDetail, ReqGetGameInfoListByGameNo), the games a member
 * played (ReqGetPlayedGameLog, from the logins MfsServer records), game user data
 * (ReqSetGameUserData, ReqGetGameUserData), recommendations (ReqSendRecommendSms,
 * ReqSendRecommendEmail), ReqNotifySyncMemberInfo, the profile fields of the mashup profile that
 * come from these games, and the members' profile photos by slot and attached images. All from
 * StandInState; a request whose ticket is not its member's gets MHG_ERR_TICKETAUTH.
 */
package standin;

import com.ixrorio.hsp.mhg.MHGErrorCode;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetGameDetail;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetGameInfoListByGameNo;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetGameUserData;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetPlayedGameLog;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetSvcGameClientList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqHeader;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqNotifySyncMemberInfo;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSendRecommendEmail;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSendRecommendSms;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetGameUserData;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameDetail;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameInfoListByGameNo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameUserData;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetPlayedGameLog;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetSvcGameClientList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsHeader;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsNotifySyncMemberInfo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSendRecommendEmail;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSendRecommendSms;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetGameUserData;
import com.ixrorio.hsp.xdr.nomad_1_2.response.GameClient;
import com.ixrorio.hsp.xdr.nomad_1_2.response.GameInfo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.PlayedGameLog;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class MyInfoHandlers {

	static void register() {
		MfsServer.on(ReqGetSvcGameClientList.nMsgID, ReqGetSvcGameClientList::new, (req, st) -> {
			AnsGetSvcGameClientList ans = new AnsGetSvcGameClientList();
			if (member(req.header, st, ans.header) != null)
				for (StandInState.Game game : st.games.values()) {
					GameClient client = new GameClient();
					client.info = info(game);
					client.osNo = req.osNo;
					client.bundleId = game.bundleId;
					client.customUrl = "";
					client.statusCode = "";
					ans.gameClientList.add(client);
				}
			return ans;
		});
		MfsServer.on(ReqGetPlayedGameLog.nMsgID, ReqGetPlayedGameLog::new, (req, st) -> {
			AnsGetPlayedGameLog ans = new AnsGetPlayedGameLog();
			if (member(req.header, st, ans.header) != null)
				for (int gameNo : req.gameNoList) {
					// a game the member never played comes with empty times
					String[] logins = st.gameLogins.getOrDefault(req.memberNo + "/" + gameNo, new String[] { "", "" });
					PlayedGameLog log = new PlayedGameLog();
					log.gameNo = gameNo;
					log.firstLoginTime = logins[0];
					log.lastLoginTime = logins[1];
					ans.gameLogList.add(log);
				}
			return ans;
		});
		MfsServer.on(ReqGetGameDetail.nMsgID, ReqGetGameDetail::new, (req, st) -> {
			AnsGetGameDetail ans = new AnsGetGameDetail();
			StandInState.Game game = st.games.get(req.gameNo);
			if (member(req.header, st, ans.header) == null)
				return ans;
			if (game == null) {
				ans.header.status = MHGErrorCode.MHG_ERR_FAIL;
				return ans;
			}
			ans.gameNo = game.gameNo;
			ans.gameName = game.name;
			ans.appstoreUrl = game.storeUrl;
			ans.installInfo = game.bundleId;
			return ans;
		});
		MfsServer.on(ReqGetGameInfoListByGameNo.nMsgID, ReqGetGameInfoListByGameNo::new, (req, st) -> {
			AnsGetGameInfoListByGameNo ans = new AnsGetGameInfoListByGameNo();
			if (member(req.header, st, ans.header) != null)
				for (Object gameNo : req.gameNoList)
					if (st.games.containsKey(gameNo))
						ans.gameInfoList.add(info(st.games.get(gameNo)));
			return ans;
		});
		MfsServer.on(ReqSetGameUserData.nMsgID, ReqSetGameUserData::new, (req, st) -> {
			AnsSetGameUserData ans = new AnsSetGameUserData();
			if (member(req.header, st, ans.header) != null)
				st.gameUserData.put(req.header.memberNo + "/" + req.gameNo, req.gameUserData);
			return ans;
		});
		MfsServer.on(ReqGetGameUserData.nMsgID, ReqGetGameUserData::new, (req, st) -> {
			AnsGetGameUserData ans = new AnsGetGameUserData();
			if (member(req.header, st, ans.header) != null)
				ans.gameUserData = st.gameUserData.getOrDefault(req.memberNo + "/" + req.gameNo, "");
			return ans;
		});
		MfsServer.on(ReqSendRecommendSms.nMsgID, ReqSendRecommendSms::new, (req, st) -> {
			AnsSendRecommendSms ans = new AnsSendRecommendSms();
			if (member(req.header, st, ans.header) != null)
				st.recommends.add(req.gameNo + "/" + req.senderPhoneNo + "/" + req.receiverPhoneNo + "/" + req.receiverName);
			return ans;
		});
		MfsServer.on(ReqSendRecommendEmail.nMsgID, ReqSendRecommendEmail::new, (req, st) -> {
			AnsSendRecommendEmail ans = new AnsSendRecommendEmail();
			if (member(req.header, st, ans.header) != null)
				st.recommends.add(req.gameNo + "/" + req.senderEmailAddress + "/" + req.receiverEmailAddress);
			return ans;
		});
		MfsServer.on(ReqNotifySyncMemberInfo.nMsgID, ReqNotifySyncMemberInfo::new, (req, st) -> {
			AnsNotifySyncMemberInfo ans = new AnsNotifySyncMemberInfo();
			member(req.header, st, ans.header);
			return ans;
		});
		LaunchingServer.serve("/photo/hsp1_1/profiles/", MyInfoHandlers::photos);
	}

	/**
	 * The mashup profile's fields that come from the games: the name of the asked game and the
	 * game the member logged in to last (99 and "" without one); no age or gender is registered.
	 */
	static void profile(AnsGetUserMashupProfile ans, long memberNo, int gameNo, StandInState st) {
		StandInState.Game game = st.games.get(gameNo);
		ans.gameName = game == null ? "" : game.name;
		ans.recentlyPlayedGameNo = 99;
		ans.recentlyPlayedGameName = "";
		String last = "";
		for (Map.Entry<String, String[]> login : st.gameLogins.entrySet())
			if (login.getKey().startsWith(memberNo + "/") && login.getValue()[1].compareTo(last) > 0) {
				last = login.getValue()[1];
				ans.recentlyPlayedGameNo = Integer.parseInt(login.getKey().substring(login.getKey().indexOf('/') + 1));
				game = st.games.get(ans.recentlyPlayedGameNo);
				ans.recentlyPlayedGameName = game == null ? "" : game.name;
			}
		ans.age = -1;
		ans.exposeAge = ans.exposeGender = true;
	}

	private static GameInfo info(StandInState.Game game) {
		GameInfo info = new GameInfo();
		info.gameNo = game.gameNo;
		info.gameName = game.name;
		info.gameId = game.bundleId;
		info.redirectionUrl = game.storeUrl;
		info.gameIconS = info.gameIconL = "";
		return info;
	}

	/** The member the request speaks for, or null with the answer's status set to MHG_ERR_TICKETAUTH. */
	private static StandInState.Member member(ReqHeader header, StandInState st, AnsHeader answer) {
		StandInState.Member member = st.member(header.memberNo, header.certData);
		answer.status = member == null ? MHGErrorCode.MHG_ERR_TICKETAUTH : 0;
		return member;
	}

	private static final Pattern PATH = Pattern.compile("/photo/hsp1_1/profiles/(\\d+)/(slots|attach)(?:/(\\d+))?(/photo)?");

	/**
	 * The photo server, asked by the member userNo with the ticket auth: GET .../slots lists a
	 * profile's photos, GET .../slots/N/photo sends slot N's bytes (to anyone), POST .../slots/N
	 * (multipart, the profile's own member) stores the uploaded image in slot N, DELETE .../slots/N
	 * and DELETE .../slots empty one slot or all; POST .../attach keeps an image and answers its
	 * downUrl, which GET .../attach/K sends.
	 */
	@SuppressWarnings("unchecked")
	private static void photos(HttpExchange exchange) throws IOException {
		StandInState st = PlatformStandIn.state();
		Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
		String method = exchange.getRequestMethod();
		int status = 404;
		byte[] body = new byte[0];
		String type = "application/json; charset=UTF-8";
		if (path.matches()) {
			long profileNo = Long.parseLong(path.group(1));
			boolean slots = path.group(2).equals("slots");
			String number = path.group(3);
			StandInState.Member caller = caller(st, exchange.getRequestURI().getRawQuery());
			if ("GET".equals(method) && number != null && slots == (path.group(4) != null)) {
				StandInState.Photo photo = slots ? st.photos.get(profileNo + "/" + number) : null;
				byte[] image = slots ? (photo == null ? null : photo.bytes)
						: Integer.parseInt(number) < st.attachments.size() ? st.attachments.get(Integer.parseInt(number)) : null;
				if (image != null) {
					status = 200;
					body = image;
					type = "image/jpeg";
				}
			} else if (caller == null) {
				status = 401;
			} else if ("GET".equals(method) && slots && number == null) {
				status = 200;
				body = slotList(st, profileNo).toJSONString().getBytes(StandardCharsets.UTF_8);
			} else if (caller.memberNo != profileNo) {
				status = 403;
			} else if ("POST".equals(method) && !slots && number == null) {
				st.attachments.add(upload(exchange));
				JSONObject answer = new JSONObject();
				answer.put("downUrl", LaunchingServer.BASE + "photo/hsp1_1/profiles/" + profileNo + "/attach/" + (st.attachments.size() - 1));
				status = 200;
				body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
			} else if ("POST".equals(method) && slots && number != null) {
				st.photos.put(profileNo + "/" + number, new StandInState.Photo(System.nanoTime(), upload(exchange)));
				status = 200;
			} else if ("DELETE".equals(method) && slots) {
				st.photos.keySet().removeIf(key -> number == null ? key.startsWith(profileNo + "/") : key.equals(profileNo + "/" + number));
				status = 200;
				body = "{}".getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The member whose number and ticket the query's userNo and auth are, or null. */
	private static StandInState.Member caller(StandInState st, String query) {
		String userNo = null, auth = null;
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("userNo="))
				userNo = pair.substring(7);
			if (pair.startsWith("auth="))
				auth = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
		}
		try {
			return st.member(Long.parseLong(userNo), auth);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private static JSONArray slotList(StandInState st, long profileNo) {
		JSONArray list = new JSONArray();
		for (Map.Entry<String, StandInState.Photo> photo : st.photos.entrySet())
			if (photo.getKey().startsWith(profileNo + "/")) {
				String base = LaunchingServer.BASE + "photo/hsp1_1/profiles/" + photo.getKey().replace("/", "/slots/") + "/photo?thumbnail=";
				JSONObject entry = new JSONObject();
				entry.put("slotNo", Long.parseLong(photo.getKey().substring(photo.getKey().indexOf('/') + 1)));
				entry.put("photoNo", photo.getValue().photoNo);
				entry.put("photoUrl", base + "false");
				entry.put("thumbnailUrl", base + "true");
				entry.put("punished", "N");
				entry.put("punishCnt", 0L);
				entry.put("punishEndDate", "");
				list.add(entry);
			}
		return list;
	}

	/** The bytes of the one part of a multipart upload (the body's first line is the boundary). */
	private static byte[] upload(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		byte[] crlf = "\r\n".getBytes(StandardCharsets.ISO_8859_1);
		byte[] boundary = Arrays.copyOfRange(body, 0, indexOf(body, crlf, 0));
		int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0) + 4;
		byte[] end = new byte[boundary.length + 2];
		System.arraycopy(crlf, 0, end, 0, 2);
		System.arraycopy(boundary, 0, end, 2, boundary.length);
		return Arrays.copyOfRange(body, start, indexOf(body, end, start));
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		for (int i = from; i <= data.length - part.length; i++)
			if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part))
				return i;
		return -1;
	}
}
