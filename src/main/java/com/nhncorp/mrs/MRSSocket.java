package com.nhncorp.mrs;

import com.nhncorp.mrs.address.Address;
import com.nhncorp.mrs.message.DataMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * An endpoint of an MRSEnvironment with its own unicast address. send() frames the bytes as a
 * DataMessage from that address; what arrives for it, and failures, go to the CallbackHandler on
 * the environment's callback executor.
 */
public class MRSSocket {
	private static final Log log = LogFactory.getLog(MRSSocket.class);

	private final MRSEnvironment env;
	private final Address address;
	private volatile CallbackHandler callbackHandler;
	private volatile boolean closed = false;

	MRSSocket(MRSEnvironment env, Address address) {
		this.env = env;
		this.address = address;
	}

	Address getAddress() {
		return address;
	}

	public void setCallbackHandler(CallbackHandler callbackHandler) {
		this.callbackHandler = callbackHandler;
	}

	/**
	 * Queues message for destination and returns at once. A closed socket, or a null destination
	 * or message, sends nothing.
	 */
	public void send(Address destination, byte[] message) {
		if (closed) {
			if (log.isWarnEnabled()) {
				log.warn("Socket " + address + " is closed. Message dropped.");
			}
			return;
		}
		DataMessage dataMessage = DataMessage.createInstance(address, destination, message);
		if (dataMessage != null) {
			env.send(dataMessage);
		}
	}

	/**
	 * Frees the address; nothing is sent or delivered through this socket afterwards.
	 */
	public void close() {
		closed = true;
		env.removeSocket(this);
	}

	void received(final Address source, final Address destination, final byte[] message) {
		final CallbackHandler handler = getCallbackHandler();
		if (handler != null) {
			env.execute(new Runnable() {
				public void run() {
					handler.onReceived(MRSSocket.this, source, destination, message);
				}
			});
		}
	}

	void deliverFailed(final Address destination, final byte[] message) {
		final CallbackHandler handler = getCallbackHandler();
		if (handler != null) {
			env.execute(new Runnable() {
				public void run() {
					handler.onDeliverFail(MRSSocket.this, destination, message);
				}
			});
		}
	}

	void error(final Address destination, final MRSError error) {
		final CallbackHandler handler = getCallbackHandler();
		if (handler != null) {
			env.execute(new Runnable() {
				public void run() {
					handler.onError(MRSSocket.this, destination, error);
				}
			});
		}
	}

	private CallbackHandler getCallbackHandler() {
		CallbackHandler handler = callbackHandler;
		if (handler == null && log.isWarnEnabled()) {
			log.warn("Socket " + address + " has no CallbackHandler. Callback dropped.");
		}
		return handler;
	}
}
