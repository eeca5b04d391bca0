package com.nhncorp.mrs.config;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Where an MRSEnvironment connects, and how patiently.
 */
public class MRSConfig {
	private final List<InetSocketAddress> socketAddresses = new ArrayList<InetSocketAddress>();

	/**
	 * Adds a forwarding server's address; the environment tries them in the order added.
	 */
	public void addSocketAddress(InetSocketAddress socketAddress) {
		socketAddresses.add(socketAddress);
	}

	/**
	 * Without any address added, the MRS daemon on this host at DEFAULT_PORT.
	 */
	public List<InetSocketAddress> getSocketAddresses() {
		if (socketAddresses.isEmpty()) {
			return Collections.singletonList(new InetSocketAddress("127.0.0.1", DefaultConfigValue.DEFAULT_PORT));
		}
		return Collections.unmodifiableList(socketAddresses);
	}

	/**
	 * Milliseconds one connection attempt may take.
	 */
	public int getConnectionTimeout() {
		return DefaultConfigValue.CONNECTION_TIMEOUT;
	}

	/**
	 * Rounds over all addresses before a failure is reported.
	 */
	public int getMaxRetryConnect() {
		return DefaultConfigValue.MAX_RETRY_CONNECT;
	}

	/**
	 * Milliseconds to wait after a reported failure before connecting again.
	 */
	public int getReconnectTerm() {
		return DefaultConfigValue.RECONNECT_TERM;
	}
}
