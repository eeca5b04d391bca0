/*
 * Stands in for org.welrerio.msf.io.Socket of the Java application runtime (not in the
 * repository): a connection found by URL.find. Only the members the project calls.
 */
package org.welrerio.msf.io;

import java.io.IOException;
import java.io.InputStream;

public interface Socket {
	/** Exchanges m with the peer: the answer is left in m. */
	void recv(Message m) throws IOException;

	String getPeerAddress() throws IOException;

	InputStream getInputStream() throws IOException;
}
