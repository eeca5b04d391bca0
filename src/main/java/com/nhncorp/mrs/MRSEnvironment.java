package com.nhncorp.mrs;

import com.nhncorp.mrs.address.Address;
import com.nhncorp.mrs.address.AddressDuplicationException;
import com.nhncorp.mrs.address.AddressUtil;
import com.nhncorp.mrs.config.MRSConfig;
import com.nhncorp.mrs.controlvo.BaseControlVO;
import com.nhncorp.mrs.controlvo.BaseControlVO.ErrorCode;
import com.nhncorp.mrs.controlvo.ConnectVO;
import com.nhncorp.mrs.controlvo.ControlObject;
import com.nhncorp.mrs.controlvo.DeliverFailVO;
import com.nhncorp.mrs.controlvo.DisconnectVO;
import com.nhncorp.mrs.io.IOStreamHolder;
import com.nhncorp.mrs.io.MRSReceiver;
import com.nhncorp.mrs.io.MRSSender;
import com.nhncorp.mrs.io.Proxy;
import com.nhncorp.mrs.message.ControlMessage;
import com.nhncorp.mrs.message.DataMessage;
import com.nhncorp.mrs.message.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * One TCP connection to an MRS forwarding server (the first configured address that answers),
 * shared by the sockets this environment creates. A socket's address is
 * U:0:hostId:sequenceId:0. Outgoing data goes through the Proxy to the MRSSender, or back to the
 * MRSReceiver when the destination is a local socket; a dispatcher thread hands what the
 * MRSReceiver yields to the sockets, whose callbacks run on the callback executor.
 *
 * Every time the connection opens, a Connect request (no options) is written before anything the
 * sender holds. A Connect or Disconnect from the server with an error code is reported through
 * onError; the server closes the connection itself. A lost connection is opened again; when no
 * address answers within MAX_RETRY_CONNECT rounds, the sockets get onError(ERROR_UNREACHABLE)
 * and the next try waits RECONNECT_TERM.
 */
public class MRSEnvironment {
	private static final Log log = LogFactory.getLog(MRSEnvironment.class);
	private static final int IDC_ID = 0;
	private static MRSEnvironment defaultEnvironment;

	private final MRSConfig config;
	private final String name;
	private final ThreadPoolExecutor callbackExecutor;
	private final Map<Address, MRSSocket> sockets = new ConcurrentHashMap<Address, MRSSocket>();
	private final IOStreamHolder streamHolder = new IOStreamHolder(null, null);
	private final MRSSender sender = new MRSSender(streamHolder);
	private final MRSReceiver receiver = new MRSReceiver(streamHolder);
	private final Proxy proxy = new Proxy(this, sender, receiver);
	private final Thread dispatcher;
	private SequenceIDGenerator sequenceIDGenerator;
	private volatile InetAddress hostId;
	private volatile Socket connection;
	private volatile boolean stopped = false;
	private volatile boolean disconnectOnStop = false;

	public MRSEnvironment(MRSConfig config, String name, ThreadPoolExecutor callbackExecutor) {
		this.config = config;
		this.name = name;
		this.callbackExecutor = callbackExecutor;
		dispatcher = new Thread(new Dispatcher(), name);
		dispatcher.setDaemon(true);
		dispatcher.start();
	}

	/**
	 * The environment for the MRS daemon on this host (an MRSConfig without addresses). It is
	 * shared until shut down; the executor of the call that creates it runs the callbacks.
	 */
	public static synchronized MRSEnvironment getDefaultEnvironment(ThreadPoolExecutor callbackExecutor) {
		if (defaultEnvironment == null || defaultEnvironment.stopped) {
			defaultEnvironment = new MRSEnvironment(new MRSConfig(), "MRSDefaultEnvironment", callbackExecutor);
		}
		return defaultEnvironment;
	}

	/**
	 * The 4-byte host part of the addresses of sockets created afterwards. Without it, the local
	 * host's address is used.
	 */
	public void setHostId(byte[] hostId) throws IllegalMRSObjectException {
		try {
			this.hostId = InetAddress.getByAddress(hostId);
		} catch (UnknownHostException e) {
			throw new IllegalMRSObjectException("Wrong host id: " + e.getMessage());
		}
	}

	/**
	 * A socket with the next sequence id of this host.
	 */
	public synchronized MRSSocket createSocket() throws IllegalMRSObjectException, AddressDuplicationException {
		if (sequenceIDGenerator == null) {
			sequenceIDGenerator = new SequenceIDGenerator();
		}
		return createSocket(sequenceIDGenerator.getNewSequenceID());
	}

	/**
	 * A socket addressed by the host id and sequenceId; null once the environment is shut down.
	 */
	public synchronized MRSSocket createSocket(int sequenceId) throws IllegalMRSObjectException, AddressDuplicationException {
		if (stopped) {
			return null;
		}
		if (hostId == null) {
			try {
				hostId = InetAddress.getLocalHost();
			} catch (UnknownHostException e) {
				hostId = InetAddress.getLoopbackAddress();
			}
		}
		Address address = AddressUtil.createUnicastAddress(IDC_ID, hostId, sequenceId, 0);
		if (sockets.containsKey(address)) {
			throw new AddressDuplicationException("Address in use: " + address);
		}
		MRSSocket socket = new MRSSocket(this, address);
		sockets.put(address, socket);
		return socket;
	}

	/**
	 * Whether destination is a socket of this environment.
	 */
	public boolean isLocalDeliverable(Address destination) {
		if (destination == null) {
			throw new IllegalArgumentException("destination is null");
		}
		return sockets.containsKey(destination);
	}

	/**
	 * Closes the sockets and tells the server (Disconnect) before closing the connection. Messages
	 * not yet written are dropped.
	 */
	public void shutdown() {
		stop(true);
	}

	/**
	 * Closes the sockets and the connection at once.
	 */
	public void shutdownNow() {
		stop(false);
	}

	private void stop(boolean disconnect) {
		disconnectOnStop = disconnect;
		stopped = true;
		for (MRSSocket socket : sockets.values()) {
			socket.close();
		}
		dispatcher.interrupt();
		if (!disconnect) {
			// unblocks the reader; the dispatcher disposes the rest
			closeConnection();
		}
	}

	void send(DataMessage message) {
		proxy.put(message);
	}

	void removeSocket(MRSSocket socket) {
		sockets.remove(socket.getAddress());
	}

	void execute(Runnable callback) {
		try {
			callbackExecutor.execute(callback);
		} catch (RejectedExecutionException e) {
			if (log.isWarnEnabled()) {
				log.warn(name + ": callback executor rejected a callback.");
			}
		}
	}

	/**
	 * Frames control as a ControlMessage and writes it in one write call, as AbstractSender does.
	 */
	private static void write(OutputStream out, ControlObject control) throws IOException {
		ControlMessage message = ControlMessage.createInstance(control.getBytesAsXDRFormat());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(message.getLength());
		for (byte[] part : message.toListOfByteArray()) {
			bytes.write(part);
		}
		out.write(bytes.toByteArray());
	}

	private boolean connect() {
		for (int round = 0; round < config.getMaxRetryConnect(); round++) {
			for (InetSocketAddress address : config.getSocketAddresses()) {
				if (stopped) {
					return false;
				}
				Socket tcp = new Socket();
				try {
					tcp.connect(address, config.getConnectionTimeout());
					write(tcp.getOutputStream(), new ConnectVO(new HashMap<Short, Long>()));
					streamHolder.setStream(tcp.getInputStream(), tcp.getOutputStream());
					connection = tcp;
					receiver.resume();
					sender.resume();
					if (log.isInfoEnabled()) {
						log.info(name + ": connected to " + address);
					}
					return true;
				} catch (IOException e) {
					if (log.isWarnEnabled()) {
						log.warn(name + ": cannot connect to " + address + ": " + e.getMessage());
					}
					try {
						tcp.close();
					} catch (IOException ignored) {
					}
				}
			}
		}
		return false;
	}

	private void closeConnection() {
		Socket tcp = connection;
		connection = null;
		if (tcp != null) {
			try {
				tcp.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void reportError(ErrorCode errorCode) {
		for (MRSSocket socket : sockets.values()) {
			socket.error(null, new MRSError(errorCode));
		}
	}

	private void dispatch(Message message) {
		if (message instanceof DataMessage) {
			DataMessage data = (DataMessage) message;
			MRSSocket socket = sockets.get(data.getDestinationAddress());
			if (socket != null) {
				socket.received(data.getSourceAddress(), data.getDestinationAddress(), data.getBody());
			} else if (log.isWarnEnabled()) {
				log.warn(name + ": no socket for " + data.getDestinationAddress() + ". Message dropped.");
			}
			return;
		}

		ControlObject control = null;
		try {
			control = BaseControlVO.transformToControlVo(message.getBody());
		} catch (RuntimeException e) {
			// the VO constructors reject a malformed body with IllegalArgumentException
		}
		if (control instanceof DeliverFailVO) {
			DeliverFailVO deliverFail = (DeliverFailVO) control;
			MRSSocket socket = sockets.get(deliverFail.getSource());
			if (socket != null) {
				socket.deliverFailed(deliverFail.getDestination(), deliverFail.getBody());
			}
		} else if (control instanceof ConnectVO && ((ConnectVO) control).getErrorCode() != ErrorCode.ERROR_NONE) {
			reportError(((ConnectVO) control).getErrorCode());
		} else if (control instanceof DisconnectVO && ((DisconnectVO) control).getErrorCode() != ErrorCode.ERROR_NONE) {
			reportError(((DisconnectVO) control).getErrorCode());
		} else if (log.isDebugEnabled()) {
			log.debug(name + ": control message ignored.");
		}
	}

	private class Dispatcher implements Runnable {
		public void run() {
			while (!stopped) {
				if (connection == null && !connect()) {
					if (!stopped) {
						reportError(ErrorCode.ERROR_UNREACHABLE);
					}
					try {
						Thread.sleep(config.getReconnectTerm());
					} catch (InterruptedException e) {
					}
					continue;
				}
				try {
					Message message = receiver.getMessage();
					if (message != null) {
						dispatch(message);
					}
				} catch (IOException e) {
					// the connection is lost: hold both sides until the next one opens
					if (log.isWarnEnabled() && !stopped) {
						log.warn(name + ": connection lost: " + e.getMessage());
					}
					receiver.pause();
					sender.pause();
					closeConnection();
				}
			}

			sender.pause();
			Socket tcp = connection;
			if (disconnectOnStop && tcp != null) {
				try {
					write(tcp.getOutputStream(), new DisconnectVO(ErrorCode.ERROR_NONE, "shutdown"));
				} catch (IOException ignored) {
				}
			}
			closeConnection();
			sender.dispose();
			receiver.dispose();
		}
	}
}
