/*
 * Checks that two nomad 1.2 XDR messages, a request and an answer, survive a save and load. The
 * shared helper saves each message through both Save forms and loads the bytes through both Load
 * forms, and the re-saved bytes must match. Each test then reads header fields at fixed byte
 * offsets after the first four bytes, where the helper finds the message id, and compares the
 * loaded fields with those set.
 */
package com.ixrorio.hsp.xdr.nomad_1_2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import XDR.IMessage;
import XDR.Utility;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSendPushMsg;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.response.IdpInfo;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import org.junit.Test;

public class NomadMessageXdrTest {

	/** Both Save forms give the same bytes; both Load forms read them back into an equal message. */
	private static byte[] roundTrip(IMessage message, IMessage fromStream, IMessage fromArray) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		message.Save(out);
		byte[] bytes = message.Save();
		assertArrayEquals(out.toByteArray(), bytes);
		assertEquals(message.GetID(), Utility.GetMessageID(bytes, 0));
		fromStream.Load(new ByteArrayInputStream(bytes));
		// The bytes are copied three bytes into a larger array, so Load(byte[], int) must honour
		// its offset. It must also return the number of bytes it consumed.
		byte[] framed = new byte[bytes.length + 3];
		System.arraycopy(bytes, 0, framed, 3, bytes.length);
		assertEquals(bytes.length, fromArray.Load(framed, 3));
		assertArrayEquals(bytes, fromStream.Save());
		assertArrayEquals(bytes, fromArray.Save());
		return bytes;
	}

	@Test
	public void requestWithHeaderStringsAndMapRoundTripsWithHeaderAtFixedOffsets() throws Exception {
		ReqSendPushMsg req = new ReqSendPushMsg();
		req.header.transactionId = 0x1122334455667788L;
		req.header.memberNo = 42L;
		req.header.certData = "ticket";
		req.gameNo = 7;
		req.message = "안녕";
		req.param.put("sound", "on");
		req.param.put("badge", "3");
		ReqSendPushMsg a = new ReqSendPushMsg(), b = new ReqSendPushMsg();
		ByteBuffer wire = ByteBuffer.wrap(roundTrip(req, a, b));

		// ByteBuffer reads big-endian by default, so these checks hold only if the header writes
		// its 8-byte fields most significant byte first. The int at offset 20 is checked against
		// 6, the length of certData "ticket".
		assertEquals(0x1122334455667788L, wire.getLong(4));
		assertEquals(42L, wire.getLong(12));
		assertEquals(6, wire.getInt(20));
		assertEquals("안녕", b.message);
		assertEquals("ticket", b.header.certData);
		// The maps are compared with equals, so only their keys and values count.
		assertEquals(req.param, a.param);
		assertEquals(req.param, b.param);
	}

	@Test
	public void answerWithSubMessageListRoundTripsWithStatusAtFixedOffset() throws Exception {
		AnsGetUserMashupProfile ans = new AnsGetUserMashupProfile();
		ans.header.transactionId = 99L;
		ans.header.status = -3;
		ans.nickname = "닉네임";
		for (String code : new String[] {"A", "BB"}) {
			IdpInfo idp = new IdpInfo();
			idp.idpCode = code;
			idp.idpId = code + "@id";
			idp.expose = true;
			ans.idpInfoList.add(idp);
		}
		ans.todayWordReleaseDate = "2012-01-01";
		AnsGetUserMashupProfile a = new AnsGetUserMashupProfile(), b = new AnsGetUserMashupProfile();
		ByteBuffer wire = ByteBuffer.wrap(roundTrip(ans, a, b));

		assertEquals(99L, wire.getLong(4));
		// In the answer, the int status comes right after transactionId at offset 12. In the
		// request, the long memberNo takes that place.
		assertEquals(-3, wire.getInt(12));
		assertEquals(2, b.idpInfoList.size());
		assertEquals("BB@id", b.idpInfoList.get(1).idpId);
		assertEquals("", b.phoneNo);
		assertEquals("2012-01-01", a.todayWordReleaseDate);
	}
}
