/*
 * Stands in for the platform's MRS forwarding server (MFS) and the Nomad server behind it (TCP on
 * loopback). A connection speaks MRS frames through the app's own MRS io classes: the client's
 * Connect/Disconnect control messages are read (Connect needs no answer), each data message
 * carries a Nomad XDR request (message id first) that the handler registered for that id answers
 * from StandInState with the matching answer class, sent back from the request's destination to
 * its source with the request's transactionId in the answer's header. A request nobody handles
 * gets no answer. Each member's connection (where its last request with its own ticket came from)
 * is kept, so that push(memberNo, message) can send it a message nobody asked for.
 */
package standin;

import XDR.IMessage;
import XDR.Utility;

import com.ixrorio.hsp.mhg.MHGErrorCode;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetNewMsg;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqHeartBeat;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqLogin;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqHeader;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqLogout;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetNewMsg;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsHeader;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsLogin;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsLogout;
import com.nhncorp.mrs.address.Address;
import com.nhncorp.mrs.controlvo.BaseControlVO;
import com.nhncorp.mrs.controlvo.DisconnectVO;
import com.nhncorp.mrs.io.IOStreamHolder;
import com.nhncorp.mrs.io.MRSReceiver;
import com.nhncorp.mrs.io.MRSSender;
import com.nhncorp.mrs.message.DataMessage;
import com.nhncorp.mrs.message.Message;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public class MfsServer {

	/** Answers one loaded request from the state: the answer message, or null for no answer. */
	public interface Handler<R extends IMessage> {
		IMessage answer(R request, StandInState state) throws Exception;
	}

	private static class Entry<R extends IMessage> {
		final Supplier<R> request;
		final Handler<R> handler;

		Entry(Supplier<R> request, Handler<R> handler) {
			this.request = request;
			this.handler = handler;
		}

		IMessage answer(byte[] bytes, StandInState state) throws Exception {
			R loaded = request.get();
			loaded.Load(bytes, 0);
			return handler.answer(loaded, state);
		}
	}

	private static final Map<Integer, Entry<?>> handlers = new ConcurrentHashMap<Integer, Entry<?>>();
	/** A member's connection: its sender and the addresses its requests went between. */
	private static class Route {
		final MRSSender sender;
		final Address nomad;
		final Address client;

		Route(MRSSender sender, Address nomad, Address client) {
			this.sender = sender;
			this.nomad = nomad;
			this.client = client;
		}
	}

	private static final Map<Long, Route> routes = new ConcurrentHashMap<Long, Route>();
	private static StandInState state;

	/**
	 * Registers the handler for the request whose message id is msgId, e.g.
	 * on(ReqLogin.nMsgID, ReqLogin::new, (req, st) -> ...).
	 */
	public static <R extends IMessage> void on(int msgId, Supplier<R> request, Handler<R> handler) {
		handlers.put(msgId, new Entry<R>(request, handler));
	}

	static void start(StandInState state) throws IOException {
		MfsServer.state = state;
		on(ReqLogin.nMsgID, ReqLogin::new, (req, st) -> {
			AnsLogin ans = new AnsLogin();
			StandInState.Member member = st.member(req.header.memberNo, req.header.certData);
			ans.header.status = member == null ? MHGErrorCode.MHG_ERR_TICKETAUTH : 0;
			if (member != null) {
				ans.firstLogin = member.games.add(req.gameNo);
				member.online = true;
				st.gameLogin(member.memberNo, req.gameNo);
			}
			return ans;
		});
		on(ReqLogout.nMsgID, ReqLogout::new, (req, st) -> {
			AnsLogout ans = new AnsLogout();
			StandInState.Member member = st.member(req.header.memberNo, req.header.certData);
			ans.header.status = member == null ? MHGErrorCode.MHG_ERR_TICKETAUTH : 0;
			if (member != null)
				member.online = false;
			return ans;
		});
		// the messages to the member that it has not read yet
		on(ReqGetNewMsg.nMsgID, ReqGetNewMsg::new, (req, st) -> {
			AnsGetNewMsg ans = new AnsGetNewMsg();
			StandInState.Member member = st.member(req.header.memberNo, req.header.certData);
			ans.header.status = member == null ? MHGErrorCode.MHG_ERR_TICKETAUTH : 0;
			for (StandInState.Message message : st.messages)
				if (member != null && message.to == member.memberNo && !message.read)
					ans.msgCount++;
			return ans;
		});
		// the client sends it without waiting; there is no answer class
		on(ReqHeartBeat.nMsgID, ReqHeartBeat::new, (req, st) -> {
			StandInState.Member member = st.member(req.header.memberNo, req.header.certData);
			if (member != null)
				member.online = true;
			return null;
		});

		final ServerSocket listener = new ServerSocket(PlatformStandIn.MFS_PORT, 16, InetAddress.getByName(PlatformStandIn.HOST));
		PlatformStandIn.DAEMONS.newThread(() -> {
			while (true) {
				try {
					final Socket connection = listener.accept();
					PlatformStandIn.DAEMONS.newThread(() -> serve(connection)).start();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private static void serve(Socket connection) {
		IOStreamHolder streams;
		try {
			streams = new IOStreamHolder(connection.getInputStream(), connection.getOutputStream());
		} catch (IOException e) {
			close(connection);
			return;
		}
		MRSReceiver receiver = new MRSReceiver(streams);
		MRSSender sender = new MRSSender(streams);
		receiver.resume();
		sender.resume();
		try {
			while (!connection.isClosed()) {
				Message message = receiver.getMessage();
				if (message instanceof DataMessage) {
					DataMessage request = (DataMessage) message;
					remember(request, sender);
					byte[] answer = answer(request.getBody());
					if (answer != null)
						sender.send(DataMessage.createInstance(request.getDestinationAddress(), request.getSourceAddress(), answer));
				} else if (message != null && BaseControlVO.transformToControlVo(message.getBody()) instanceof DisconnectVO) {
					break;
				}
			}
		} catch (IOException e) {
			// the client went away
		}
		routes.values().removeIf(route -> route.sender == sender);
		receiver.dispose();
		sender.dispose();
		close(connection);
	}

	/** Keeps the connection of the member whose own ticket the request (its header after the message id) carries. */
	private static void remember(DataMessage request, MRSSender sender) {
		try {
			ReqHeader header = new ReqHeader();
			header.SetSubMessageFlag(true);
			header.Load(request.getBody(), 4);
			if (state.member(header.memberNo, header.certData) != null)
				routes.put(header.memberNo, new Route(sender, request.getDestinationAddress(), request.getSourceAddress()));
		} catch (Exception e) {
			// not a request with a header
		}
	}

	/** Sends the member's connection a message from the Nomad server; false when it has none. */
	public static boolean push(long memberNo, IMessage message) throws Exception {
		Route route = routes.get(memberNo);
		if (route == null)
			return false;
		route.sender.send(DataMessage.createInstance(route.nomad, route.client, message.Save()));
		return true;
	}

	/** The serialized answer to one XDR request, or null. */
	private static byte[] answer(byte[] request) {
		Entry<?> entry = request.length >= 12 ? handlers.get(Utility.GetMessageID(request, 0)) : null;
		if (entry == null)
			return null;
		try {
			IMessage answer = entry.answer(request, state);
			if (answer == null)
				return null;
			// every request carries its transactionId at byte 4; its answer echoes it in its header
			((AnsHeader) answer.getClass().getField("header").get(answer)).transactionId = ByteBuffer.wrap(request).getLong(4);
			return answer.Save();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void close(Socket connection) {
		try {
			connection.close();
		} catch (IOException ignored) {
		}
	}
}
