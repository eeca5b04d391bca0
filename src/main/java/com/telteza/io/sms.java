/*
 * Provides a text message endpoint addressed as //<telID>:<mode>, where the mode is read, delread
 * or send. parseURI sets the mode and, for the two receive modes, opens a native handle that recv
 * reads from and close releases. Send mode keeps no handle, and send takes the destination from
 * each Message. Every operation checks the opened flag first.
 */
package com.telteza.io;

import java.io.IOException;

import org.welrerio.msf.io.Message;
import org.welrerio.msf.io.Socket;

public class sms extends SocketModel implements Socket {
	private static final int MODE_READ = 0;
	private static final int MODE_DELREAD = 1;
	private static final int MODE_SEND = 2;

	private int fd;
	private int mode;
	private String address;

	private boolean opened = false;

	private String telID = null;

	public Socket parseURI(String url) throws IOException {
		int ndx;
		String modestr;

		// A URL shorter than two characters or without the leading // is reported as an
		// IllegalArgumentException that wraps the original error text.
		try {
			if (url.charAt(0) != '/' || url.charAt(1) != '/')
				throw new IllegalArgumentException("bad URI: \"//\" omitted");
		} catch (Exception e) {
			throw new IllegalArgumentException(e.toString());
		}

		ndx = url.indexOf(':');
		if (ndx < 0)
			throw new IllegalArgumentException(
					"bad URI: ':' expected before mode");

		modestr = url.substring(ndx + 1);
		if (modestr.equals("read")) {
			mode = MODE_READ;
		} else if (modestr.equals("delread")) {
			mode = MODE_DELREAD;
		} else if (modestr.equals("send")) {
			mode = MODE_SEND;
		} else {
			throw new IllegalArgumentException("bad URI: unkown mode");
		}

		// get telephone number
		telID = url.substring(2, ndx);

		if (mode != MODE_SEND) {
			fd = open0(telID, mode);
		}
		opened = true;
		return this;
	}

	private void checkOpened() throws IOException {
		if (!opened) {
			throw new IOException("datagram socket closed");
		}
	}

	/**
	 * Closing a second time has no effect; fd is set to -1 after the handle is released.
	 */
	public synchronized void close() throws IOException {
		if (opened) {
			opened = false;
			if (mode != MODE_SEND)
				close0(fd);
			fd = -1;
		}
	}

	public int getMaximumLength() throws IOException {
		checkOpened();
		return getMaximumLength0(telID);
	}

	public int getNominalLength() throws IOException {
		checkOpened();
		// The nominal and maximum lengths are the same value.
		return getMaximumLength();
	}

	public synchronized void send(Message msg) throws IOException {
		checkOpened();

		if (mode != MODE_SEND) {
			throw new IOException("opertation not permitted");
		}

		String addr = msg.getAddress();
		send0(telID, addr, msg.getData(), msg.getLength());
	}

	public synchronized void recv(Message msg) throws IOException {
		checkOpened();

		if (mode == MODE_SEND) {
			throw new IOException("opertation not permitted");
		}

		byte[] data = msg.getData();
		if (data == null) {
			throw new IOException("buffer null");
		}

		// The sender address comes back in at most 16 bytes; the date buffer is not passed on to
		// the message.
		byte[] addrbuf = new byte[16];
		byte[] datebuf = new byte[6];

		recv0(fd, addrbuf, data, data.length, datebuf);
		msg.setLength(data.length);

		// sender address is zero-terminated
		address = "";
		// Stops at the first zero byte or after 16 bytes, taking each byte as one character.
		for (int i = 0; i < addrbuf.length; i++) {
			if (addrbuf[i] == 0)
				break;
			address += (char) addrbuf[i];
		}

		msg.setAddress(address);
	}

	public boolean isStream() {
		return false;
	}

	private native int getMaximumLength0(String telID);

	private native int send0(String telID, String addr, byte[] data, int length)
			throws IOException;

	private native int recv0(int fd, byte[] addr, byte[] data, int length,
			byte[] date) throws IOException;

	private native int open0(String telId, int mode) throws IOException;

	private native void close0(int fd);
}
