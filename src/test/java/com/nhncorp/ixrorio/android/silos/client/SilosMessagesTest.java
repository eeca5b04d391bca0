/*
 * Checks two things about the XDR messages: that a request with a nested key round-trips through
 * Save and both Load forms, and that SilosClient builds an instance for every message id it maps
 * and rebuilds an answer from a socket even when the bytes come in two pieces.
 */
package com.nhncorp.ixrorio.android.silos.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003.HSPLSXDRIDPLogInAns_v1_003;
import com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003.HSPLSXDRRegClientSessionKeyReq_v1_003;
import com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRMessage;
import com.nhncorp.ixrorio.android.silos.model.XDR.IMessage;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Robolectric only because SilosClient logs through android.util.Log. */
@RunWith(RobolectricTestRunner.class)
public class SilosMessagesTest {

	@Test
	public void requestWithKeySubMessageRoundTripsThroughBothLoadForms() throws Exception {
		HSPLSXDRRegClientSessionKeyReq_v1_003 req = new HSPLSXDRRegClientSessionKeyReq_v1_003();
		req.clientSessonKey_.key_ = new Vector<Byte>(Arrays.asList((byte) 1, (byte) -2));
		req.serviceID_ = 7;
		req.machineID_ = "기기";
		// Save output must be exactly GetLength bytes long, and its first four bytes, read
		// big-endian, must equal a fixed int.
		byte[] bytes = req.Save();
		assertEquals(bytes.length, req.GetLength());
		assertEquals(124414282, java.nio.ByteBuffer.wrap(bytes).getInt());

		HSPLSXDRRegClientSessionKeyReq_v1_003 fromStream = new HSPLSXDRRegClientSessionKeyReq_v1_003();
		fromStream.Load(new ByteArrayInputStream(bytes));
		// Three padding bytes come before the message, so loading from offset 3 also checks that
		// the array form honours its start offset.
		byte[] framed = new byte[bytes.length + 3];
		System.arraycopy(bytes, 0, framed, 3, bytes.length);
		HSPLSXDRRegClientSessionKeyReq_v1_003 fromArray = new HSPLSXDRRegClientSessionKeyReq_v1_003();
		// The array form of Load returns the offset just past the message. Here that is 3 plus the
		// saved length, which is the framed array's length.
		assertEquals(framed.length, fromArray.Load(framed, 3));
		assertEquals(req.clientSessonKey_.key_, fromArray.clientSessonKey_.key_);
		assertEquals("기기", fromStream.machineID_);
		// Saving each loaded copy again must give the same bytes, so every field, including the
		// Korean machine id and the key bytes, survived the load.
		assertArrayEquals(bytes, fromStream.Save());
		assertArrayEquals(bytes, fromArray.Save());
	}

	@Test
	public void clientMapsEveryMessageAndWaitsForAnAnswerArrivingInPieces() throws Exception {
		// Port 0 lets the system pick free ports. The pool socket only gives the client a port to
		// be built with, while the answer travels over the second server.
		try (ServerSocket pool = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
				ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			SilosClient client = new SilosClient("127.0.0.1", pool.getLocalPort());
			// The map must cover every public field of HSPLSXDRMessage. Each class name it holds
			// must load an object whose GetID equals the entry's key.
			assertEquals(HSPLSXDRMessage.class.getFields().length, SilosClient.messageIdMap.size());
			for (Map.Entry<Integer, String> entry : SilosClient.messageIdMap.entrySet()) {
				assertEquals(entry.getValue(), entry.getKey().intValue(), client.loadXdrObject(entry.getValue()).GetID());
			}

			HSPLSXDRIDPLogInAns_v1_003 ans = new HSPLSXDRIDPLogInAns_v1_003();
			ans.memberInfo_.memberNo_ = 1234L;
			ans.memberInfo_.nickName_ = "닉";
			ans.memberInfo_.additionalData_.put("k", "v");
			ans.nextAutoLogInAuthData_.add((byte) 9);
			final byte[] bytes = ans.Save();
			try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
					final Socket peer = server.accept()) {
				// The five-second timeout makes a read that never gets its bytes fail instead of
				// hanging the test.
				socket.setSoTimeout(5000);
				new Thread(() -> {
					try {
						OutputStream out = peer.getOutputStream();
						// Only two bytes go out first, then the rest after 200 ms, so readBuffer
						// must wait for the remainder.
						out.write(bytes, 0, 2);
						Thread.sleep(200);
						out.write(bytes, 2, bytes.length - 2);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}).start();
				HSPLSXDRIDPLogInAns_v1_003 read = (HSPLSXDRIDPLogInAns_v1_003) client.readBuffer(socket);
				assertEquals(1234L, read.memberInfo_.memberNo_);
				assertEquals("닉", read.memberInfo_.nickName_);
				assertEquals("v", read.memberInfo_.additionalData_.get("k"));
				assertEquals(ans.nextAutoLogInAuthData_, read.nextAutoLogInAuthData_);
			}
			client.destory();
		}
	}
}
