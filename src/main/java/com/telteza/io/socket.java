/*
 * Provides a stream socket connection built on java.net.Socket and opened from a URL of the form
 * //HOST:PORT/mode/timeout. parseURI returns a serversocket when the host is empty; otherwise it
 * connects this object and marks it open. open, getInputStream and getOutputStream each add to
 * derivedcnt, and close subtracts one through realClose, which closes the java.net.Socket only
 * when the count reaches zero. fd is a handle taken from the socket, while address and port
 * queries read mSock directly.
 */
package com.telteza.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.welrerio.msf.io.Socket;

public class socket extends SocketModel implements Socket {
	private int mode = -1;

	private int timeout = 0;

	private String peerAddr = null;

	private int remoteip = -1;
	private short remoteport = 0;

	private boolean opened = false;

	private java.net.Socket mSock = null;

	/**
	 * Default Constructor
	 */
	socket() {
	}

	/**
	 * Constructor
	 */
	socket(int fd, int mode, int timeout, boolean wire, int remoteip,
			short remoteport) throws IOException {
		this.fd = fd;
		this.remoteip = remoteip;
		this.remoteport = remoteport;

		open(fd, mode, timeout);
	}

	private int toInt(String str, int radix, String msg)
			throws IllegalArgumentException {

		try {
			return Integer.parseInt(str, radix);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(msg);
		}
	}

	/**
	 * <pre>
	 * URL specification 
	 *   This is stream socket communication 
	 *                format 
	 * 		//HOST:PORT/mode/timeout 
	 * 		 HOST/IP_ADDR (string) 
	 * </pre>
	 * 
	 * @param url
	 * @return a server socket when no host is given, otherwise this socket
	 */

	public Socket parseURI(String url) throws IOException {
		int i;

		try {
			if (url.charAt(0) != '/' || url.charAt(1) != '/')
				throw new IllegalArgumentException("bad URI: \"//\" omitted");
		} catch (Exception e) {
			throw new IllegalArgumentException(e.toString());
		}

		i = url.length();
		i = url.lastIndexOf(':');

		// The first ':' separates the host from the port, so everything after it is port, mode and
		// timeout.
		i = url.indexOf(':');

		if (i == -1)
			throw new IllegalArgumentException("bad URI: ':' expected before port");

		String portstr = url.substring(i + 1);
		String address;
		// For example, with "//host:80/rw/3000" the last segment gives timeout 3000, the one
		// before it gives mode rw, and "80" remains as the port. Without any '/', the mode is rw
		// and the timeout is 0.
		i = portstr.lastIndexOf('/');
		int iTimeout;
		if (i != -1) {
			/*
			 * extract timeout
			 */
			String str = portstr.substring(i + 1);
			iTimeout = toInt(str, 10, "bad URI: bad timeout");
			portstr = portstr.substring(0, i);
			i = portstr.lastIndexOf('/');
			if (i == -1)
				throw new IllegalArgumentException("bad URI: no mode");
			/*
			 * extract mode. ("r", "w" or "rw")
			 */
			str = portstr.substring(i + 1);
			if (str.equals("r"))
				mode = READ;
			else if (str.equals("w"))
				mode = WRITE;
			else if (str.equals("rw"))
				mode = READ | WRITE;
			else
				throw new IllegalArgumentException("bad URI: bad mode");
			portstr = portstr.substring(0, i);
		} else {
			mode = READ | WRITE;
			iTimeout = 0;
		}

		/*
		 * extract decimal port number
		 */
		int port = toInt(portstr, 10, "bad URI: no decimal port");

		SocketModel con = null;
		// A ':' right after // means there is no host, so a listening server socket is opened
		// instead, with a negative port taken as 0.
		if (url.indexOf(':') == 2) {
			serversocket server = new serversocket(false);
			if (port < 0)
				port = 0;
			server.open(port, mode, iTimeout);
			con = server;
		} else {
			address = url.substring(2, url.indexOf(':'));

			// A client connection needs a port above zero.
			if (port <= 0)
				throw new IllegalArgumentException("bad URI: bad port number "
						+ portstr);

			try {
				InetSocketAddress addr = new InetSocketAddress(address, port);
				// The parsed timeout is the connect timeout in milliseconds passed to
				// java.net.Socket.connect, where 0 waits without limit.
				fd = sockopen(addr, iTimeout);
			} catch (IOException e) {
				e.printStackTrace();
				throw new IOException("cannot connect to " + address + ":"
						+ portstr + " " + e);
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException("cannot connect to " + address + ":"
						+ portstr + " " + e);
			}
			peerAddr = address;
			open(fd, mode, timeout);
			return this;
		}
		return con;
	}

	/**
	 * Derived connection
	 * 
	 * @param mode
	 * @throws IOException
	 */

	public void open(int fd, int mode, int timeout) throws IOException {

		// Opening is allowed once per object; the connection itself counts as one reference in
		// derivedcnt.
		if (opened)
			throw new IOException("connection is already opened");

		this.fd = fd;
		this.mode = mode;
		this.timeout = timeout;

		derivedcnt++;

		opened = true;
		// A socket already connected by sockopen is kept; otherwise a new, unconnected one is
		// created.
		if (mSock == null)
			mSock = new java.net.Socket();
	}

	/**
	 * checkOpened() check status of connection to prevent try to access
	 * closed/unopened status
	 * 
	 */
	private void checkOpened() throws IOException {
		if (!opened) {
			throw new IOException("already closed");
		}
	}

	public void checkOpenedSocket() throws IOException {
		if (!opened) {
			throw new IOException("already closed");
		}
	}

	boolean inopened = false;

	/**
	 * Open InputStream available when read permission is given
	 * 
	 * @return the input stream of the underlying socket
	 * @throws IOException
	 */
	public synchronized InputStream getInputStream() throws IOException {
		InputStream in;

		checkOpened();

		// READ is 1 and WRITE is 2, so rw is 3 and allows both streams. Each stream may be taken
		// only once, and each adds a reference.
		if ((mode & READ) == 0)
			throw new IOException("read access denied");

		if (inopened)
			throw new IOException("input stream already opened");

		in = mSock.getInputStream();

		inopened = true;
		derivedcnt++;
		return in;
	}

	boolean outopened = false;

	/**
	 * Open OutputStream available when write permission is given
	 * 
	 * @return the output stream of the underlying socket
	 */

	public synchronized OutputStream getOutputStream() throws IOException {
		OutputStream out;

		checkOpened();

		if ((mode & WRITE) == 0)
			throw new IOException("write access denied");

		if (outopened)
			throw new IOException("output stream already opened");

		out = mSock.getOutputStream();

		outopened = true;
		derivedcnt++;
		return out;
	}

	/**
	 * close connection
	 */
	public synchronized void close() throws IOException {
		// Only the first close releases a reference; later calls do nothing.
		if (opened) {
			opened = false;
			realClose();
		}
	}

	public void setSocketOpt(Socket s, byte opt, int level) throws IOException {
		checkOpened();

		setSockOpt0(this.fd, opt, level);
	}

	public int getSocketOpt(Socket s, byte opt) throws IOException {
		checkOpened();

		return getSockOpt0(this.fd, opt);
	}

	public String getPeerAddress() throws IOException {
		checkOpened();

		String remoteAddress = null;

		int ret = getHost0(this.fd, false); // false: hostip of remoteaddr
		// A packed address of 0 or -1 is treated as unavailable.
		if (ret == -1 || ret == 0) {
			throw new IOException("fail to get remote Address");
		} else {
			// Unpacks the int high byte first; for example, 0xC0A80102 gives 192.168.1.2.
			remoteAddress = ((ret >> 24) & 0xff) + "." + ((ret >> 16) & 0xff)
					+ "." + ((ret >> 8) & 0xff) + "." + ((ret) & 0xff);
		}
		return remoteAddress;
	}

	public int getPeerPort() throws IOException {
		checkOpened();

		return getPort0(this.fd, false); // false: port of remoteaddr

	}

	public String getLocalAddress() throws IOException {
		checkOpened();

		String localAddress = null;

		int ret = getHost0(this.fd, true); // true: hostip of localaddr
		// Unlike the peer address, only -1 is rejected here, so 0 yields 0.0.0.0.
		if (ret == -1) {
			throw new IOException("fail to get Local Address");
		} else {
			localAddress = ((ret >> 24) & 0xff) + "." + ((ret >> 16) & 0xff)
					+ "." + ((ret >> 8) & 0xff) + "." + ((ret) & 0xff);
		}
		return localAddress;
	}

	public int getLocalPort() throws IOException {
		checkOpened();

		return getPort0(this.fd, true); // true: port of localaddr
	}

	protected synchronized void realClose() throws IOException {
		// The socket is closed and fd is cleared only when the last reference goes away.
		if (--derivedcnt == 0) {
			sockclose(this.fd);
			this.fd = -1;
		}
	}

	static final int READ = 1;
	static final int WRITE = 2;

	private int fd;
	int derivedcnt = 0;

	public boolean isStream() {
		return true;
	}

	private int sockopen(InetSocketAddress remoteAddr, int timeouts)
			throws IOException, IllegalArgumentException {
		if (mSock == null)
			mSock = new java.net.Socket();
		mSock.connect(remoteAddr, timeouts);
		// The socket's hash code serves as the fd handle; it is not an operating-system
		// descriptor.
		return mSock.hashCode();
	}

	private void sockclose(int fd) throws IOException {
		mSock.close();
		// Clearing mSock lets a later open or sockopen create a fresh socket.
		mSock = null;
	}

	private int getPort0(int fd, boolean local) {
		// fd is not consulted; both lookups use mSock.
		return (local) ? mSock.getLocalPort() : mSock.getPort();
	}

	private int getHost0(int fd, boolean local) {
		InetAddress addr;
		if (local)
			addr = mSock.getLocalAddress();
		else{
			addr = mSock.getInetAddress();
		}
		// Only the first four address bytes are packed into the int.
		return bytesToInt(addr.getAddress(), 0);
	}
	
	private int bytesToInt(byte[] bytes, int start) {
		// Packs the bytes big-endian: {192,168,1,2} becomes 0xC0A80102.
		return (bytes[start + 3] & 0xFF) | (bytes[start + 2] & 0xFF) << 8
				| (bytes[start + 1] & 0xFF) << 16
				| (bytes[start] & 0xFF) << 24;
	}

	private native int getSockOpt0(int fd, int opt);

	private native void setSockOpt0(int fd, int opt, int level);

}
