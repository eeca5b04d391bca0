package com.telteza;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A TCP socket of the native game (AppThread.net*). connect works in the background; received
 * bytes collect in outByte, from which AppThread.netSocketRead takes them through inByte.
 * The game hears of each step through AppThread.BhandleNetEvent with the callback id it set: a
 * connect reports 0 (connected) or -1, an arrival the number of bytes (0 when the peer closed,
 * -1 on an error), a write the number of bytes sent. An id of 0 means no callback was set.
 */
class MySocket {
	int domain;
	int type;
	int CBconnect = 0;
	int CBwrite = 0;
	int CBread = 0;
	Socket cs = null;
	ByteArrayOutputStream outByte = null;
	ByteArrayInputStream inByte = null;

	private String addr;
	private int port;
	private boolean closed = false;

	void setOption(int domain, int type) {
		this.domain = domain;
		this.type = type;
	}

	void connect(String addr, int port) {
		this.addr = addr;
		this.port = port;
		new Thread() {
			public void run() {
				connection();
			}
		}.start();
	}

	/**
	 * Connects, then receives until the connection ends.
	 */
	void connection() {
		InputStream in;
		try {
			cs = new Socket();
			cs.connect(new InetSocketAddress(addr, port));
			in = cs.getInputStream();
			outByte = new ByteArrayOutputStream();
		} catch (IOException e) {
			report(CBconnect, -1);
			return;
		}
		report(CBconnect, 0);

		byte[] buf = new byte[4096];
		int n;
		try {
			while ((n = in.read(buf)) > 0) {
				outByte.write(buf, 0, n);
				report(CBread, n);
			}
			report(CBread, 0);
		} catch (IOException e) {
			if (!closed)
				report(CBread, -1);
		}
	}

	/**
	 * Returns the number of bytes sent, or -1 when not connected or the send fails.
	 */
	int write(byte[] data, int offset, int length) {
		if (cs == null || !cs.isConnected())
			return -1;
		try {
			cs.getOutputStream().write(data, offset, length);
			cs.getOutputStream().flush();
		} catch (IOException e) {
			return -1;
		}
		report(CBwrite, length);
		return length;
	}

	void close() throws IOException {
		closed = true;
		if (cs != null)
			cs.close();
	}

	private void report(int id, int result) {
		if (id != 0 && CletActivity.appThread != null)
			CletActivity.appThread.BhandleNetEvent(id, result);
	}
}
