/*
 * Stands in for the platform's login server Silos (TCP on loopback). One request per connection:
 * int32 length · message header (the session id) · the request, plain or in an encrypted message
 * (type 1 RSA-OAEP with this server's key, type 2 AES with the session key the client
 * registered); one reply: int32 length · header · the answer, AES-encrypted (4-byte length before
 * it) once the session has a key. Served with the app's own message classes and crypto: the public
 * key, session-key registration (the recommended login type is StandInState.loginType), device
 * login (a new device becomes a new member, a known device logs in as its member), login status,
 * logout, session deletion; LoginHandlers answers the login screens' requests. The tickets the
 * client makes from its session are checked by memberNo(state, ticket).
 */
package standin;

import com.ixrorio.nomad.util.ByteUtil;
import com.nhncorp.hangame.android.util.security.AESCrypto;
import com.nhncorp.hangame.android.util.security.RSACrypto;
import com.nhncorp.ixrorio.android.silos.model.SilosConstants;
import com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003.*;
import com.nhncorp.ixrorio.android.silos.model.XDR.IMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

public class SilosServer {
	private static final int ENCRYPTED = 29850618;
	private static final SecureRandom random = new SecureRandom();
	private static RSAPublicKey publicKey;
	private static RSAPrivateKey privateKey;

	static void start(final StandInState state) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		java.security.KeyPair keys = generator.generateKeyPair();
		publicKey = (RSAPublicKey) keys.getPublic();
		privateKey = (RSAPrivateKey) keys.getPrivate();

		final ServerSocket listener = new ServerSocket(PlatformStandIn.SILOS_PORT, 16, InetAddress.getByName(PlatformStandIn.HOST));
		PlatformStandIn.DAEMONS.newThread(() -> {
			while (true) {
				try {
					final Socket connection = listener.accept();
					PlatformStandIn.DAEMONS.newThread(() -> serve(connection, state)).start();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** One request, one reply; the client also opens connections it leaves idle and closes. */
	private static void serve(Socket connection, StandInState state) {
		try (Socket c = connection) {
			DataInputStream in = new DataInputStream(c.getInputStream());
			byte[] frame = new byte[in.readInt()];
			in.readFully(frame);
			byte[] reply = reply(frame, state);
			if (reply != null)
				c.getOutputStream().write(reply);
		} catch (EOFException e) {
			// an idle pooled connection closed
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static byte[] reply(byte[] frame, StandInState state) throws Exception {
		HSPLSXDRMessageHeader_v1_003 header = new HSPLSXDRMessageHeader_v1_003();
		byte[] body = Arrays.copyOfRange(frame, header.Load(frame, 0), frame.length);
		StandInState.Session session = state.sessions.get(header.sessionID_);
		if (ByteBuffer.wrap(body).getInt() == ENCRYPTED) {
			HSPLSXDREncryptedMessage_v1_003 encrypted = new HSPLSXDREncryptedMessage_v1_003();
			encrypted.Load(body, 0);
			byte[] value = ByteUtil.toByte(encrypted.value_);
			body = encrypted.type_ == 1 ? rsaDecrypt(value) : AESCrypto.decrypt(session.key, session.iv, value);
		}

		IMessage answer;
		switch (ByteBuffer.wrap(body).getInt()) {
		case 27006506: {
			HSPLSXDRGetServerPublicKeyAns_v1_003 ans = new HSPLSXDRGetServerPublicKeyAns_v1_003();
			ans.rsa_e_ = publicKey.getPublicExponent().toString(16);
			ans.rsa_n_ = publicKey.getModulus().toString(16);
			answer = ans;
			break;
		}
		case 124414282: {
			HSPLSXDRRegClientSessionKeyReq_v1_003 req = new HSPLSXDRRegClientSessionKeyReq_v1_003();
			req.Load(body, 0);
			session = new StandInState.Session(random.nextLong() & Long.MAX_VALUE | 1, ByteUtil.toByte(req.clientSessonKey_.key_),
					ByteUtil.toByte(req.clientSessonKey_.iv_), random.nextInt(), req.machineID_);
			state.sessions.put(session.sessionId, session);
			HSPLSXDRRegClientSessionKeyAns_v1_003 ans = new HSPLSXDRRegClientSessionKeyAns_v1_003();
			ans.copyPreventionTag_ = session.copyPreventionTag;
			ans.logInTypeRecommandedByServer_ = state.loginType;
			StandInState.Member member = state.deviceMember(req.machineID_);
			if (member != null) {
				ans.defaultMemberNo_ = member.memberNo;
				ans.defaultNickname_ = member.nickname;
			}
			answer = ans;
			break;
		}
		case 189690538: {
			HSPLSXDRDeviceLogInReq_v1_003 req = new HSPLSXDRDeviceLogInReq_v1_003();
			req.Load(body, 0);
			HSPLSXDRDeviceLogInAns_v1_003 ans = new HSPLSXDRDeviceLogInAns_v1_003();
			if (authorized(session, req.sessionAuthData_)) {
				StandInState.Member member = state.deviceMember(req.machineID_);
				if (member == null) {
					member = state.addMember(null, req.machineID_);
					member.nickname = "guest" + (member.memberNo - 10000000L);
				}
				session.memberNo = member.memberNo;
				ans.memberInfo_ = memberInfo(member);
			} else {
				ans.retCode_ = SilosConstants.ERR_NOT_EXIST_AUTH_DATA;
			}
			answer = ans;
			break;
		}
		case 148671402: {
			HSPLSXDRCheckLogInStatusAns_v1_003 ans = new HSPLSXDRCheckLogInStatusAns_v1_003();
			// Status_NotExistSession, Status_NotLogIn, Status_DeviceLogIn
			ans.logInStatus_ = session == null ? 0 : session.memberNo == 0 ? 2 : 3;
			ans.logInTypeRecommandedByServer_ = state.loginType;
			StandInState.Member member = session == null ? null : state.deviceMember(session.deviceId);
			if (member != null) {
				ans.defaultMemberNo_ = member.memberNo;
				ans.defaultNickname_ = member.nickname;
			}
			if (session != null && session.memberNo != 0)
				ans.memberInfo_ = memberInfo(state.members.get(session.memberNo));
			answer = ans;
			break;
		}
		case 166991338: {
			HSPLSXDRLogOutReq_v1_003 req = new HSPLSXDRLogOutReq_v1_003();
			req.Load(body, 0);
			HSPLSXDRLogOutAns_v1_003 ans = new HSPLSXDRLogOutAns_v1_003();
			if (authorized(session, req.sessionAuthData_)) {
				StandInState.Member member = state.deviceMember(session.deviceId);
				session.memberNo = 0;
				if (member != null) {
					ans.defaultMemberNo_ = member.memberNo;
					ans.defaultNickname_ = member.nickname;
				}
			} else {
				ans.retCode_ = SilosConstants.ERR_NOT_EXIST_AUTH_DATA;
			}
			answer = ans;
			break;
		}
		case 94457162: {
			HSPLSXDRDeleteSessionReq_v1_003 req = new HSPLSXDRDeleteSessionReq_v1_003();
			req.Load(body, 0);
			HSPLSXDRDeleteSessionAns_v1_003 ans = new HSPLSXDRDeleteSessionAns_v1_003();
			if (authorized(session, req.sessionAuthData_))
				state.sessions.remove(session.sessionId);
			else
				ans.retCode_ = SilosConstants.ERR_NOT_EXIST_AUTH_DATA;
			answer = ans;
			break;
		}
		default:
			answer = LoginHandlers.answer(body, session, state);
			if (answer == null) {
				System.err.println("Silos stand-in: no answer to message " + ByteBuffer.wrap(body).getInt());
				return null;
			}
		}

		HSPLSXDRMessageHeader_v1_003 replyHeader = new HSPLSXDRMessageHeader_v1_003();
		byte[] message = answer.Save();
		if (session != null) {
			replyHeader.sessionID_ = session.sessionId;
			HSPLSXDREncryptedMessage_v1_003 encrypted = new HSPLSXDREncryptedMessage_v1_003();
			encrypted.type_ = 2;
			byte[] clear = ByteBuffer.allocate(4 + message.length).putInt(message.length).put(message).array();
			encrypted.value_ = ByteUtil.toVector(AESCrypto.encrypt(session.key, session.iv, clear));
			message = encrypted.Save();
		}
		byte[] head = replyHeader.Save();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new DataOutputStream(out).writeInt(head.length + message.length);
		out.write(head);
		out.write(message);
		return out.toByteArray();
	}

	/** The RSA blocks (one per modulus length) decrypted and joined. */
	private static byte[] rsaDecrypt(byte[] value) throws Exception {
		int block = (publicKey.getModulus().bitLength() + 7) / 8;
		ByteArrayOutputStream clear = new ByteArrayOutputStream();
		for (int from = 0; from < value.length; from += block)
			clear.write(RSACrypto.decrypt(publicKey.getModulus().toString(16), privateKey.getPrivateExponent().toString(16),
					Arrays.copyOfRange(value, from, from + block)));
		return clear.toByteArray();
	}

	/** The auth data names this session and carries its copy-prevention tag. */
	static boolean authorized(StandInState.Session session, HSPLSXDRSessionAuthData_v1_003 auth) {
		return session != null && auth.sessionId_ == session.sessionId && auth.copyPreventionTag_ == session.copyPreventionTag;
	}

	static HSPLSXDRMemberInfo_v1_003 memberInfo(StandInState.Member member) {
		HSPLSXDRMemberInfo_v1_003 info = new HSPLSXDRMemberInfo_v1_003();
		info.memberNo_ = member.memberNo;
		info.deviceID_ = member.deviceId;
		info.nickName_ = member.nickname;
		info.IDPUserID_ = member.idpUserId;
		info.timeStamp_ = System.currentTimeMillis();
		return info;
	}

	/**
	 * The member a client ticket speaks for, 0 for none: the ticket is the session id in 24 digits
	 * and the hex of an encrypted message holding the session's auth data, AES with the session key.
	 */
	static long memberNo(StandInState state, String ticket) {
		try {
			StandInState.Session session = state.sessions.get(Long.parseLong(ticket.substring(0, 24)));
			HSPLSXDREncryptedMessage_v1_003 encrypted = new HSPLSXDREncryptedMessage_v1_003();
			encrypted.Load(RSACrypto.toByte(ticket.substring(24)), 0);
			HSPLSXDRSessionAuthData_v1_003 auth = new HSPLSXDRSessionAuthData_v1_003();
			auth.Load(AESCrypto.decrypt(session.key, session.iv, ByteUtil.toByte(encrypted.value_)), 0);
			return authorized(session, auth) ? session.memberNo : 0;
		} catch (Exception e) {
			return 0;
		}
	}
}
