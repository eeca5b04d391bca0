/*
 * Stands in for the platform's ID provider: its login pages on the LOGIN server (HTTP under
 * /login/, plain HTML forms), the terms pages the welcome page links to, and the Silos requests
 * that the login screens send with what those pages give them (IDP login and auto-login, linking
 * the device's member to an ID, resetting the device, the billing link and password check). The
 * IDs are StandInState.idpAccounts (id and password, set by a test). A right password on a page
 * gives a one-use ticket; the page then leads the web view to
 * hsplsp://<completion>?SID=<Base64 id>&NID=<user no>&IDPAuthData=<ticket>&CP=<cookie>, the
 * address the screens' web view client runs. Silos takes the ticket, or from the app's own login
 * form (LoginActivity) the password itself, for that ID.
 */
package standin;

import com.ixrorio.nomad.util.ByteUtil;
import com.nhncorp.ixrorio.android.silos.model.SilosConstants;
import com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003.*;
import com.nhncorp.ixrorio.android.silos.model.XDR.IMessage;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

public class LoginHandlers {
	private static final SecureRandom random = new SecureRandom();
	private static final String WRONG = "The ID or password is not right.";
	/** The completion addresses the pages lead to, by the form's "next" field. */
	private static final String[] COMPLETIONS = { "ProcessCompletionForIDPLogin", "ProcessCompletionForMappingDeviceToIDPID",
			"ProcessCompletionForMappingDeviceToIDPIDForBilling", "ProcessCompletionCheckIDPPwd" };

	static void register() {
		LaunchingServer.on("/login/", LoginHandlers::page);
		// the terms pages the welcome page links to (the launching answer's smartTermsUrl, privacyUrl)
		LaunchingServer.on("/smartTerms", (uri, query, st) -> terms("Terms of use"));
		LaunchingServer.on("/privacy", (uri, query, st) -> terms("Privacy policy"));
	}

	/** A terms page: its title, and its text in the first div (where the app's terms dialog reads it). */
	private static String terms(String title) {
		return "<html><head><title>" + title + "</title></head><body><div id=\"body\"><dl><dt>Article 1</dt>"
				+ "<dd>These terms govern the use of the game platform.</dd></dl></div></body></html>";
	}

	/**
	 * hsp/login.nhn (id: Base64, readonly=Y), hsp/mappingDeviceToHID.nhn (from=billing) and
	 * hsp/authIdentity.nhn (id) show the form, hsp/loginProc.nhn takes it, hsp/terms.nhn is the
	 * common terms page.
	 */
	private static String page(URI uri, Map<String, String> query, StandInState st) {
		String path = uri.getPath();
		if (path.equals("/login/hsp/login.nhn"))
			return form(COMPLETIONS[0], decode(query.get("id")), "Y".equals(query.get("readonly")), null);
		if (path.equals("/login/hsp/mappingDeviceToHID.nhn"))
			return form(COMPLETIONS["billing".equals(query.get("from")) ? 2 : 1], null, false, null);
		if (path.equals("/login/hsp/authIdentity.nhn"))
			return form(COMPLETIONS[3], decode(query.get("id")), true, null);
		if (path.equals("/login/hsp/terms.nhn"))
			return terms("Common terms");
		if (!path.equals("/login/hsp/loginProc.nhn") || !Arrays.asList(COMPLETIONS).contains(query.get("next")))
			return null;
		String id = query.get("id");
		StandInState.IdpAccount account = id == null ? null : st.idpAccounts.get(id);
		if (account == null || !account.password.equals(query.get("password")))
			return form(query.get("next"), id, "Y".equals(query.get("readonly")), WRONG);
		String ticket = UUID.randomUUID().toString();
		account.tickets.add(ticket);
		String completion = "hsplsp://" + query.get("next") + "?SID=" + encode(Base64.getEncoder().encodeToString(id.getBytes(StandardCharsets.UTF_8)))
				+ "&NID=" + account.userNo + "&IDPAuthData=" + ticket + "&CP=" + encode(account.cpCookie);
		return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + html(completion) + "\"></head><body></body></html>";
	}

	private static String form(String next, String id, boolean readonly, String error) {
		return "<html><head><title>Log in</title></head><body>" + (error == null ? "" : "<p>" + error + "</p>")
				+ "<form action=\"/login/hsp/loginProc.nhn\" method=\"get\">"
				+ "<input type=\"hidden\" name=\"next\" value=\"" + next + "\">"
				+ "<input type=\"hidden\" name=\"readonly\" value=\"" + (readonly ? "Y" : "N") + "\">"
				+ "<input type=\"text\" name=\"id\" value=\"" + html(id) + "\"" + (readonly ? " readonly" : "") + ">"
				+ "<input type=\"password\" name=\"password\" value=\"\">"
				+ "<input type=\"submit\" value=\"Log in\"></form></body></html>";
	}

	private static String decode(String base64) {
		return base64 == null ? null : new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
	}

	private static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}

	private static String html(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}

	/** The answer to a Silos request of the login screens, null for a request they do not send. */
	static IMessage answer(byte[] body, StandInState.Session session, StandInState state) throws Exception {
		switch (ByteBuffer.wrap(body).getInt()) {
		case 104793370: {
			HSPLSXDRIDPLogInReq_v1_003 req = new HSPLSXDRIDPLogInReq_v1_003();
			req.Load(body, 0);
			HSPLSXDRIDPLogInAns_v1_003 ans = new HSPLSXDRIDPLogInAns_v1_003();
			StandInState.IdpAccount account = checked(state, req.IDPUserID_, req.IDPTicket_);
			ans.retCode_ = !SilosServer.authorized(session, req.sessionAuthData_) ? SilosConstants.ERR_NOT_EXIST_AUTH_DATA
					: account == null ? SilosConstants.ERR_INVALID_ARGUMENT : 0;
			if (ans.retCode_ == 0) {
				ans.memberInfo_ = SilosServer.memberInfo(idpMember(state, session, account));
				ans.nextAutoLogInAuthData_ = nextAutoLogin(account);
				ans.nextAutoLogInAuthDataID_ = account.autoLoginId;
			} else {
				ans.retString_ = WRONG;
			}
			return ans;
		}
		case 79470442: {
			HSPLSXDRIDPAutoLogInReq_v1_003 req = new HSPLSXDRIDPAutoLogInReq_v1_003();
			req.Load(body, 0);
			HSPLSXDRIDPAutoLogInAns_v1_003 ans = new HSPLSXDRIDPAutoLogInAns_v1_003();
			StandInState.IdpAccount account = null;
			byte[] data = ByteUtil.toByte(req.autoLogInAuthData_);
			for (StandInState.IdpAccount each : state.idpAccounts.values())
				if (each.autoLoginData != null && each.autoLoginId == req.autoLogInAuthDataID_ && Arrays.equals(each.autoLoginData, data))
					account = each;
			if (SilosServer.authorized(session, req.sessionAuthData_) && account != null) {
				ans.memberInfo_ = SilosServer.memberInfo(idpMember(state, session, account));
				ans.nextAutoLogInAuthData_ = nextAutoLogin(account);
				ans.nextAutoLogInAuthDataID_ = account.autoLoginId;
			} else {
				ans.retCode_ = SilosConstants.ERR_NOT_EXIST_AUTH_DATA;
			}
			return ans;
		}
		case 229665498: {
			HSPLSXDRMapppingDeviceToIdpIdReq_v1_003 req = new HSPLSXDRMapppingDeviceToIdpIdReq_v1_003();
			req.Load(body, 0);
			HSPLSXDRMapppingDeviceToIdpIdAns_v1_003 ans = new HSPLSXDRMapppingDeviceToIdpIdAns_v1_003();
			StandInState.IdpAccount account = checked(state, req.IDPUserID_, req.IDPTicket_);
			ans.retCode_ = link(state, session, req.sessionAuthData_, req.machineID_, account);
			if (ans.retCode_ == 0) {
				ans.memberInfo_ = SilosServer.memberInfo(state.members.get(account.memberNo));
				ans.nextAutoLogInAuthData_ = nextAutoLogin(account);
				ans.nextAutoLogInAuthDataID_ = account.autoLoginId;
			}
			return ans;
		}
		case 43472778: {
			HSPLSXDRMapppingDeviceToIdpIdForBillingReq_v1_003 req = new HSPLSXDRMapppingDeviceToIdpIdForBillingReq_v1_003();
			req.Load(body, 0);
			HSPLSXDRMapppingDeviceToIdpIdForBillingAns_v1_003 ans = new HSPLSXDRMapppingDeviceToIdpIdForBillingAns_v1_003();
			StandInState.IdpAccount account = checked(state, req.IDPUserID_, req.IDPTicket_);
			ans.retCode_ = link(state, session, req.sessionAuthData_, req.machineID_, account);
			if (ans.retCode_ == 0) {
				ans.memberInfo_ = SilosServer.memberInfo(state.members.get(account.memberNo));
				ans.nextAutoLogInAuthData_ = nextAutoLogin(account);
				ans.nextAutoLogInAuthDataID_ = account.autoLoginId;
			}
			return ans;
		}
		case 175251850: {
			// the password checked again before a purchase: the ID must be the logged-in member's
			HSPLSXDRCheckIDPTicketForBillingReq_v1_003 req = new HSPLSXDRCheckIDPTicketForBillingReq_v1_003();
			req.Load(body, 0);
			HSPLSXDRCheckIDPTicketForBillingAns_v1_003 ans = new HSPLSXDRCheckIDPTicketForBillingAns_v1_003();
			StandInState.IdpAccount account = checked(state, req.IDPUserID_, req.IDPTicket_);
			if (!SilosServer.authorized(session, req.sessionAuthData_))
				ans.retCode_ = SilosConstants.ERR_NOT_EXIST_AUTH_DATA;
			else if (account == null || account.memberNo == 0 || account.memberNo != session.memberNo) {
				ans.retCode_ = SilosConstants.ERR_INVALID_ARGUMENT;
				ans.retString_ = WRONG;
			}
			return ans;
		}
		case 29095850: {
			// the device leaves its member: its next device login makes a new one
			HSPLSXDRResetDeviceReq_v1_003 req = new HSPLSXDRResetDeviceReq_v1_003();
			req.Load(body, 0);
			HSPLSXDRResetDeviceAns_v1_003 ans = new HSPLSXDRResetDeviceAns_v1_003();
			if (SilosServer.authorized(session, req.sessionAuthData_)) {
				StandInState.Member member = state.deviceMember(req.machineID_);
				if (member != null)
					member.deviceId = null;
				session.memberNo = 0;
			} else {
				ans.retCode_ = SilosConstants.ERR_NOT_EXIST_AUTH_DATA;
			}
			return ans;
		}
		default:
			return null;
		}
	}

	/** The ID, if ticket is one its pages gave out (now used up) or its password. */
	private static StandInState.IdpAccount checked(StandInState state, String id, String ticket) {
		StandInState.IdpAccount account = id == null ? null : state.idpAccounts.get(id);
		return account != null && ticket != null && (account.tickets.remove(ticket) || ticket.equals(account.password)) ? account : null;
	}

	/** The member the ID logs in as (a new one named after the ID at its first login), now logged in on the session. */
	private static StandInState.Member idpMember(StandInState state, StandInState.Session session, StandInState.IdpAccount account) {
		synchronized (account) {
			StandInState.Member member = state.members.get(account.memberNo);
			if (member == null) {
				member = state.addMember(account.id, null);
				member.idpUserId = account.id;
				account.memberNo = member.memberNo;
			}
			session.memberNo = member.memberNo;
			return member;
		}
	}

	/**
	 * Links the ID to the member logged in on the session (else the device's member) and logs it in:
	 * 0, or ERR_EXIST_SNO when the ID belongs to another member already.
	 */
	private static int link(StandInState state, StandInState.Session session, HSPLSXDRSessionAuthData_v1_003 auth, String machineId,
			StandInState.IdpAccount account) {
		if (!SilosServer.authorized(session, auth))
			return SilosConstants.ERR_NOT_EXIST_AUTH_DATA;
		StandInState.Member member = session.memberNo != 0 ? state.members.get(session.memberNo) : state.deviceMember(machineId);
		if (account == null || member == null)
			return SilosConstants.ERR_INVALID_ARGUMENT;
		synchronized (account) {
			if (account.memberNo != 0 && account.memberNo != member.memberNo)
				return SilosConstants.ERR_EXIST_SNO;
			account.memberNo = member.memberNo;
			member.idpUserId = account.id;
			session.memberNo = member.memberNo;
			return 0;
		}
	}

	/** A fresh pair for the device's next IDP auto-login with the ID; the last one stops working. */
	private static Vector<Byte> nextAutoLogin(StandInState.IdpAccount account) {
		byte[] data = new byte[16];
		random.nextBytes(data);
		account.autoLoginId = random.nextLong() & Long.MAX_VALUE;
		account.autoLoginData = data;
		return ByteUtil.toVector(data);
	}
}
