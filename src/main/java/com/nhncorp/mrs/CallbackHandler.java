package com.nhncorp.mrs;

import com.nhncorp.mrs.address.Address;

/**
 * Receives what arrives for an MRSSocket. The environment calls it on its callback executor.
 */
public interface CallbackHandler {
	/**
	 * A message sent from this socket could not be delivered to destination; message is its body.
	 */
	void onDeliverFail(MRSSocket mrsSocket, Address destination, byte[] message);

	/**
	 * The connection failed or the server reported an error. destination is null when the error
	 * concerns the connection rather than one message.
	 */
	void onError(MRSSocket mrsSocket, Address destination, MRSError error);

	/**
	 * A data message for this socket arrived; message is its body.
	 */
	void onReceived(MRSSocket mrsSocket, Address source, Address destination, byte[] message);
}
