/*
 * Multiplexes up to MAXSOCKET socket-like channels over one serial link. Each call takes or looks
 * up a slot in the shared sockets table, encodes a command frame with makeData, and hands it to
 * the serialWatcher thread. That thread byte-stuffs and writes the frame, and register blocks the
 * caller until its requester is woken with a result in ret. The port opens when the first slot is
 * allocated and closes when deallocRequester drops refcnt back to 0, with the sockets array
 * serving as the lock for the table, refcnt and open/close. A Terminator thread frees every slot
 * tagged with an application id reported by getExitAppID.
 */
package com.telteza.io;

import java.io.IOException;

public class SerialStack {	
	/**
	 * Sizes both this table and the watcher's socks table, and fds are indexes into them, so valid
	 * fds run from 0 to 9.
	 */
	public static final int MAXSOCKET = 10;
	/**
	 * Payload cap per frame: makeData clamps generic data commands to it and rejects larger UDP
	 * writes with -1.
	 */
	public static final int PACKET_DATA_SIZE = 512;
	/**
	 * Command codes travel as the first four big-endian bytes of each frame built by makeData.
	 */
	public static final int CMD_CONNECT = 11;
	public static final int CMD_READ = 12;
	public static final int CMD_WRITE = 13;
	public static final int CMD_CLOSE = 14;
	public static final int CMD_DEBUG = 15;
	public static final int CMD_GETIP = 16;
	public static final int CMD_READUDP = 17;
	public static final int CMD_WRITEUDP = 18;
	public static final int CMD_LISTEN = 121;
	public static final int CMD_ACCEPT = 122;
	public static final int CMD_EVENT = 112;
	public static final int CMD_RESET = 113;
	public static final int OK = 1, FAIL = 0;
	public static final int UDP = 0, TCP = 1;

	/**
	 * Handle returned by nativeSerialOpen, given to the watcher and later to nativeSerialClose.
	 */
	static int serialFd;
	/**
	 * Number of occupied slots; allocRequester opens the port when it is 0.
	 */
	static int refcnt = 0;	
	static serialWatcher watcher = null;
	static Terminator terminator = null;
	/**
	 * Lets openSerial and closeSerial act only on a change of state.
	 */
	static boolean closed = true;
	/**
	 * Count of debug characters queued after the 8-byte header in the debug requester's buffer.
	 */
	static int debugMsgPos = 0;
	/**
	 * Slot used for debug output, or -1 when none is held.
	 */
	static int debugfd = -1;
	static Requester sockets[] = new Requester[MAXSOCKET];

	static {
		for(int i  = 0; i < sockets.length; i++)
			sockets[i] = null;

		System.out.println("serial stack init ok");
	}

	private SerialStack() {
	}

	/**
	 * Called from allocRequester under the sockets lock when refcnt is 0; it opens the port and
	 * starts the watcher, then blocks until the watcher's run loop sets aheadok, so no frame is
	 * registered before that thread is running.
	 */
	static void openSerial() throws IOException {
		Waiter w;
		if(closed) {
			serialFd = nativeSerialOpen(0,null);

			synchronized(sockets) {
				w = new Waiter();
				watcher = new serialWatcher(serialFd,w);
				watcher.start();
			}	

			// The wait sits in a loop to survive spurious wake-ups; an interrupted wait closes the
			// port and reports failure instead.
			synchronized(w) {
				while(w.aheadok != true) {
					try { w.wait(); }
					catch (Exception e) {
						closeSerial();
						throw new IOException("fail to invoke watcher");
					}
				}
			}
			closed = false;
		}
	}

	/**
	 * Stops the watcher, whose run loop then wakes every waiting requester with ret -1, closes the
	 * native port ignoring errors, and resets the table, refcnt and debug slot together.
	 */
	public static void closeSerial() {
		if(!closed) synchronized(sockets) {
			closed = true;	
			watcher.close();
			try {nativeSerialClose(serialFd); }
			catch (Exception e) {}
			refcnt = 0;
			debugfd = -1;
			for(int i = 0; i < sockets.length; i++)
				sockets[i] = null;
			watcher = null;
		}
	}

	static void closeDebugPort() {
		if(debugfd >= 0) {
			deallocRequester(debugfd);
			debugfd = -1;
		}
	}

	static void openDebugPort() {
		if(debugfd <= 0) {
			try {
				debugfd = allocRequester(true, false, null, (short)0);
			} catch (Exception e) {
				debugfd = -1;
			}
		}
	}


	/**
	 * Buffers one character after the 8-byte header; on newline or once 255 bytes are queued it
	 * adds a zero byte and writes a CMD_DEBUG frame without waiting for a reply. Example "hi\n":
	 * debugMsgPos reaches 3, len becomes 4, and makeData gets 12, so the length field and the
	 * bytes written are both 12.
	 */
	static void putc(int c) {
		int len;
		if(debugfd < 0) {
			openDebugPort();
			if(debugfd < 0) return;
		}	
		try {
			Requester req = findRequester(debugfd);
			req.buf[debugMsgPos++ + 8] = (byte) (c  & 0xff); 
			if(c == '\n' ||  debugMsgPos >= 255) {
				req.buf[debugMsgPos + 8] = 0;
				len = debugMsgPos+1; 
				len = makeData(req.buf,CMD_DEBUG, debugfd,0,len+8,null,0,null,0);
				debugMsgPos = 0;
				watcher.writeSerial(req.buf,len);
			}
		} catch (Exception e) {
			// Any failure drops the debug slot, so the next putc allocates a fresh one.
			deallocRequester(debugfd);
			debugfd = -1;
		}
	}

	/**
	 * Uses a plain Requester rather than a socket one and passes the address length both as PSD
	 * and dlen; the slot is freed whether or not the exchange succeeds, and -1 is returned if it
	 * threw.
	 */
	static int getIP(String host) throws IOException {
		int len;

		if(host == null) throw new IOException("getIP: host null");	
		int fd = allocRequester(true,false,host,(short)0);
		Requester req = findRequester(fd);
		if(req == null) throw new IOException("socket closed");
		len = makeData(req.buf,CMD_GETIP, fd, req.addrlen,
				req.addrlen,req.addr,0,null,0);

		req.cmd = CMD_GETIP;
		int ret = -1;
		try {
			watcher.register(req,len);
			ret = req.ret;
		} catch (Exception e) {}	

		deallocRequester(fd);

		return ret;
	}

	/**
	 * The connect payload is the port in big-endian followed by the requester's address bytes when
	 * a host is given, and PSD is 1 for stream, 0 for datagram. Example port 8080 (0x1F90) gives
	 * tmp[0]=0x1F, tmp[1]=0x90; a negative reply frees the slot.
	 */
	static int open(boolean stream, String host, short port) throws IOException {
		int len;
		if(host == null && stream) throw new IOException("null host");

		int fd = allocRequester(false,stream,host,port);
		SocketRequester req = (SocketRequester) findRequester(fd);
		if(req == null) throw new IOException("socket closed");

		byte[] tmp;
		if(host != null)
			tmp = new byte[2 + req.addr.length];
		else tmp = new byte[2];
		tmp[0] = (byte) (((int)port >>> 8 ) & 0xff);
		tmp[1] = (byte) ((int)port & 0xff);
		if(host != null)
			System.arraycopy(req.addr,0,tmp,2,req.addr.length);
		len = makeData(req.buf,CMD_CONNECT,fd,(stream ? 1 : 0),tmp.length,tmp,0,null,0);
		req.cmd = CMD_CONNECT;
		watcher.register(req,len);

		if(req.ret < 0) {
			deallocRequester(fd);
			throw new IOException("socket open fail");
		}

		return fd;
	}

	/**
	 * Sends through the socket's output requester. Stream data goes in chunks no larger than that
	 * requester's data buffer, advancing by the count the reply reports in ret, so 1200 bytes with
	 * a 512-byte buffer and full replies go as 512, 512 and 176. A datagram must fit one buffer
	 * and is sent once with a 6-byte ip and port prefix.
	 */
	static int write(int fd, byte[] data, int off, int len, int ip, int port) throws IOException {
		int len1;
		SocketRequester req = (SocketRequester) findRequester(fd);	
		if(req == null) throw new IOException("socket closed");

		SocketRequester req1 = (SocketRequester) req.getOutputRequester();
		if(!req1.stream && len > req1.data.length) 
			throw new IOException("datagram packet length error");

		int savedlen = len;
		// A reply of 0 leaves len and off unchanged, so the same chunk is sent again.
		while(len > 0) {
			if(len < req1.data.length)
				len1 = len;
			else len1 = req1.data.length;
			
			if(req1.stream)
				len1 = makeData(req1.buf,CMD_WRITE,fd,req1.pcfd,len1,data,off,null,0);
			else {
				byte[] tmp = new byte[6];
				int  pos;
				pos = 0;
				// The ip is packed big-endian, e.g. 0x0A000001 becomes 10, 0, 0, 1.
				tmp[pos++] = (byte) ((ip >>> 24) & 0xff);
				tmp[pos++] = (byte) ((ip >>> 16) & 0xff);
				tmp[pos++] = (byte) ((ip >>> 8 ) & 0xff);
				tmp[pos++] = (byte) ((ip & 0xff));
				System.out.print(" " + (tmp[pos-4] & 0xff));
				System.out.print(" " + (tmp[pos-3] & 0xff));
				System.out.print(" " + (tmp[pos-2] & 0xff));
				System.out.print(" " + (tmp[pos-1] & 0xff));
				System.out.println("");
				tmp[pos++] = (byte) ((port >>> 8) & 0xff);
				tmp[pos++] = (byte) ((port & 0xff));
				len1 = makeData(req1.buf,CMD_WRITEUDP,fd,req1.pcfd,len,
							tmp,0,data,off);
			}			
			req1.cmd = req1.stream ? CMD_WRITE : CMD_WRITEUDP;
			watcher.register(req1,len1);
			int ret = req1.ret;
			if(ret < 0) throw new IOException("socket write error");
			len -= req1.ret;
			off += req1.ret;
		}
		return savedlen;
	}

	/**
	 * Serves bytes already buffered in the input requester (len remaining, pos offset) and only
	 * asks the link for more when none remain. A reply of 0 ends the stream with -1. A datagram
	 * returns at once with the sender's ip and port from sock_name, truncated to the caller's len,
	 * and any excess is dropped by zeroing len.
	 */
	static int read(int fd, byte[] data, int off, int len, byte[] ip, byte[] port) throws IOException {
		int len1;
		SocketRequester req = (SocketRequester) findRequester(fd);
		if(req == null) throw new IOException("socket closed");
		SocketRequester req1 = (SocketRequester) req.getInputRequester();	

		// Clamp so the copy never runs past the caller's array.
		if(len > (data.length - off)) len = data.length - off;

		while(req1.len <= 0) {
			req1.pos = 0;
			req1.cmd = req1.stream ? CMD_READ : CMD_READUDP;
			len1 = makeData(req1.buf,req1.cmd,fd,req1.pcfd,req1.data.length,null,0,null,0);
			watcher.register(req1,len1);
			if(req1.ret == 0)
				return -1;	
			else if(req1.ret < 0) 
				throw new IOException("socket read error");
			// tot keeps a running count of stream bytes received.
			if(req1.stream) req1.tot += req1.len;
			if(!req1.stream) {
				System.arraycopy(req1.sock_name,0,ip,0,4);
				System.arraycopy(req1.sock_name,4,port,0,2);
				if(req1.ret <= len) len = req1.ret;
				System.arraycopy(req1.data,0,data,off,len);
				req1.len = 0;
				return len;
			}
		}
		// Example: 300 bytes buffered and a request for 100 returns 100, leaving len 200 and pos
		// 100 for the next call.
		if(len >= req1.len )
			len = req1.len;
		System.arraycopy(req1.data,req1.pos,data,off,len);
		req1.len -= len;
		req1.pos += len;
		return len;
	}

	/**
	 * The listen frame carries only fd and the 2-byte requested port: its length field is 6 and 14
	 * bytes are written. The port from the reply, req.port, is returned big-endian in newport[0]
	 * and newport[1].
	 */
	static int listen(short port, byte[] newport) throws IOException {
		int len;	
		int fd = allocRequester(false,true,null,(short)0);
		SocketRequester req = (SocketRequester) findRequester(fd);
		if(req == null) throw new IOException("socket closed");

		byte[] tmp;
		tmp = new byte[2];
		tmp[0] = (byte) ((port >>> 8) & 0xff);
		tmp[1] = (byte) (port & 0xff);
		len = makeData(req.buf,CMD_LISTEN,fd,1,0,tmp,0,null,0);		
		req.cmd = CMD_LISTEN;
		watcher.register(req,len);

		if(req.ret < 0) {
			deallocRequester(fd);
			throw new IOException("socket listen fail");
		}
		newport[0] = (byte) ((req.port >> 8) & 0xff);
		newport[1] = (byte) (req.port & 0xff);
		return fd;
	}

	/**
	 * Reserves the slot for the incoming connection before asking and sends its fd as four bytes
	 * after the listener's fd and pcfd; any failure releases that reserved slot. On success the
	 * listener's requester supplies pcfd2 and the remote ip and port for the new one.
	 */
	static socket accept(int fd, int mode, int timeout) throws IOException {
		int len;	
		SocketRequester req = (SocketRequester) findRequester(fd);
		if(req == null) throw new IOException("socket closed");

		int fd2 = allocRequester(false,true,null,(short)0);

		byte[] tmp;
		tmp = new byte[4];
		tmp[0] = (byte) ((fd2 >>> 24) & 0xff);
		tmp[1] = (byte) ((fd2 >>> 16) & 0xff);
		tmp[2] = (byte) ((fd2 >>> 8) & 0xff);
		tmp[3] = (byte) (fd2 & 0xff);	
		len = makeData(req.buf,CMD_ACCEPT,fd,req.pcfd,0,tmp,0,null,0);		
		req.cmd = CMD_ACCEPT;
		try {
			watcher.register(req,len);
		} catch (IOException e) {
			deallocRequester(fd2);
			throw e;
		}

		if(req.ret < 0) {
			deallocRequester(fd2);
			throw new IOException("socket accept fail");
		}

		SocketRequester req2 = (SocketRequester) findRequester(fd2);
		if(req2 == null) throw new IOException("socket closed");
		req2.pcfd = req.pcfd2;
		req2.remoteip = req.remoteip;
		req2.remoteport = req.remoteport;
			
		return new socket(req2.fd,mode,timeout,true,req2.remoteip,req2.remoteport);
	}

	/**
	 * CMD_CLOSE is written without waiting for a reply, and only when the remote handle pcfd is
	 * non-negative. Afterwards, or after a write error before rethrowing, any thread blocked on
	 * this fd is woken with ret -1 and the slot is freed.
	 */
	static void close(int fd) throws IOException {
		int len;
		SocketRequester req = (SocketRequester) findRequester(fd);
		if(req == null) throw new IOException("socket already closed");
	
		if(req.pcfd >= 0) {
			len = makeData(req.buf,CMD_CLOSE,fd,req.pcfd,0,null,0,null,0);
			req.cmd = CMD_CLOSE;
			try {
				watcher.writeSerial(req.buf,len);
			} catch (IOException e) {
				watcher.closeRequestingRequester(fd);
				deallocRequester(fd);
				throw e;	
			}
		}
		watcher.closeRequestingRequester(fd);
		deallocRequester(fd);
	}

	/**
	 * Slots from getIP carry CMD_GETIP and are only freed; others go through close. An exception
	 * ends the scan.
	 */
	static void freeByID(int id) {
		try {
			synchronized(sockets) {
				for(int i = 0; i < sockets.length; i++) {
					if(sockets[i] != null && sockets[i].appID == id)
						if(sockets[i].cmd != CMD_GETIP)
							close(sockets[i].fd);
						else deallocRequester(sockets[i].fd);
				}
			}
		} catch (Exception e) {
			// ignore
		}
	}

	/**
	 * Frees every slot except the debug one.
	 */
	static void shutdownAll() {
		try {
			synchronized(sockets) {
				for(int i = 0; i < sockets.length; i++) {
					if(sockets[i] != null && sockets[i].fd != debugfd)
						deallocRequester(sockets[i].fd);
				}
			}
		} catch (Exception e) {
			// ignore
		}	
	}

	/**
	 * Throws for an out-of-range fd and for an empty slot.
	 */
	static Requester findRequester(int fd) throws IOException {
		if(fd < 0 || fd >= MAXSOCKET) 
			throw new IOException("invalid fd");
		synchronized(sockets) {
			if(sockets[fd] == null)
				throw new IOException("already closed");
			return sockets[fd];
		}
	}

	/**
	 * Negative fds and already-empty slots are ignored, so a second free leaves refcnt alone;
	 * freeing the last slot closes the port.
	 */
	static void deallocRequester(int fd) {
		if(fd < 0)
			return;
		synchronized(sockets) {
			if(sockets[fd] == null)
				return;	
			sockets[fd] = null;	
			if(--refcnt == 0)
				closeSerial();
		}
	}


	static int avail(int fd) throws IOException {
		SocketRequester req = (SocketRequester) findRequester(fd);	
		if(req == null) throw new IOException("socket closed");
		return req.len;
	}


	static int getMaximumLength(int fd) throws IOException { 
		SocketRequester req = (SocketRequester) findRequester(fd);
		if(req == null) throw new IOException("socket closed");
		return req.data.length;
	}


	static int getNominalLength(int fd) throws IOException {
		return getMaximumLength(fd);
	}

	/**
	 * Frame layout: 4-byte type, 4-byte length field, usually a 4-byte fd and 4-byte PSD, a 4-byte
	 * dlen for data commands, then payload from data and, once data runs out, from more. It
	 * returns the bytes written, which can differ from the length field. Example CMD_WRITE of 100
	 * bytes: length field 112, header 20, returns 120.
	 */
	static int makeData(byte[] dst, int type, int fd, int PSD, int dlen, byte[] data,
			int doff, byte[] more, int moff) {

		int len, pos;	
		switch(type) {
		case CMD_CONNECT:
			len = 8 + dlen;
			break;
		case CMD_WRITEUDP:
			if(dlen > PACKET_DATA_SIZE) return -1;
			len = 4 + 8 + 6 + dlen;
			break;
		case CMD_GETIP:
			len = 8 + dlen;
			break;
		case CMD_CLOSE:
			len = 8;
			break;
		case CMD_LISTEN:
			len = 4 + 2;
			break;
		case CMD_ACCEPT:
			len = 8 + 4;
			break;
		case CMD_DEBUG:
			len = dlen; 
			break;
		default:
			// Clamping here also limits the dlen field; for reads dlen is the size requested.
			if(dlen > PACKET_DATA_SIZE) dlen = PACKET_DATA_SIZE;
			len = 8 + 4 + dlen;
			break;
		}	

		pos = 0;
		dst[pos++] = (byte) ((type >>> 24) & 0xff);
		dst[pos++] = (byte) ((type >>> 16) & 0xff);
		dst[pos++] = (byte) ((type >>> 8) & 0xff);
		dst[pos++] = (byte) ((type) & 0xff);
		dst[pos++] = (byte) ((len >>> 24) & 0xff);
		dst[pos++] = (byte) ((len >>> 16) & 0xff);
		dst[pos++] = (byte) ((len >>> 8) & 0xff);
		dst[pos++] = (byte) ((len) & 0xff);

		// the debug message is already in place after the header
		if(type == CMD_DEBUG) 
			return len;

		dst[pos++] = (byte) ((fd >>> 24) & 0xff);
		dst[pos++] = (byte) ((fd >>> 16) & 0xff);
		dst[pos++] = (byte) ((fd >>> 8) & 0xff);
		dst[pos++] = (byte) ((fd) & 0xff);

		if(type == CMD_LISTEN) {
			dst[pos++] = data[0];	
			dst[pos++] = data[1];
			return pos;
		} 

		dst[pos++] = (byte) ((PSD >>> 24) & 0xff);
		dst[pos++] = (byte) ((PSD >>> 16) & 0xff);
		dst[pos++] = (byte) ((PSD >>> 8) & 0xff);
		dst[pos++] = (byte) ((PSD) & 0xff);

		if(type == CMD_ACCEPT) {
			dst[pos++] = data[0];
			dst[pos++] = data[1];
			dst[pos++] = data[2];
			dst[pos++] = data[3];
			return pos;
		}

		switch(type) {
		case CMD_CLOSE:
			return pos;
		case CMD_WRITE:
		case CMD_READ:
		case CMD_READUDP:
		case CMD_WRITEUDP:
			dst[pos++] = (byte) ((dlen >>> 24) & 0xff);
			dst[pos++] = (byte) ((dlen >>> 16) & 0xff);
			dst[pos++] = (byte) ((dlen >>> 8) & 0xff);
			dst[pos++] = (byte) ((dlen) & 0xff);
			// Example 100-byte UDP write: the dlen field says 100, the first 6 bytes are copied
			// from data and 100 from more, so 126 are returned while the length field is 118.
			if(type == CMD_WRITEUDP) dlen += 6;
			if(type == CMD_READ || type == CMD_READUDP)
				return pos;
		}

		// Copies no more than data holds past doff; the remainder comes from more.
		int len2 = dlen;	
		if(dlen > (data.length - doff)) len2 = data.length - doff;
		System.arraycopy(data,doff,dst,pos,len2);
		pos += len2;
		dlen -= len2;
		if(dlen > 0) {
			System.arraycopy(more,moff,dst,pos,dlen);
			pos += dlen;
		}
		return pos;
	}	


	/**
	 * Takes the lowest free index under the sockets lock, opening the port first if no slot is in
	 * use, and stores a Requester for getip or a SocketRequester otherwise, with appID 0.
	 */
	private static int allocRequester(boolean getip, boolean stream, 
			String host, short port) throws IOException {

		synchronized(sockets) {	
			// Rejecting at MAXSOCKET also guarantees the scan below finds a free index.
			if(refcnt >= MAXSOCKET)
				throw new IOException("too many socket create");

			if(refcnt == 0)
				openSerial();

			int i = 0;	
			while(i < MAXSOCKET && sockets[i] != null)
				i++;	

			Requester req;
			if( getip )
				req = new Requester(host,i);	
			else req = new SocketRequester(stream,host,port,i);
			sockets[i] = req;
			req.appID = 0;
			refcnt++;
			return i;
		}
	}

	static synchronized native int getExitAppID();
	static native int nativeSerialOpen(int port, String name) throws IOException;
	static native int nativeSerialWrite(int fd, byte[] data, int len) throws IOException;
	static native void nativeSerialClose(int fd) throws IOException;

	/**
	 * Flag the watcher thread sets to release openSerial.
	 */
	static class Waiter {
		boolean aheadok = false;
	}

	/**
	 * Loops freeing slots by application id until an exception ends it.
	 */
	static class Terminator extends Thread {
		public void run() {
			int id;
			try {
				for(;;) {
					id = getExitAppID();
					freeByID(id);
				}
			} catch (Exception e) { System.out.println("Terminator:" + e); }
		}
	}


	/**
	 * Encodes outgoing frames and keeps socks, which maps an fd to the requester currently waiting
	 * on it.
	 */
	static class serialWatcher extends Thread {

		byte[] txbuf = new byte[1076]; // room for a fully escaped packet plus the frame end
		Requester[] socks = new Requester[MAXSOCKET];
		boolean closed = true;
		boolean notified = false;
		int[] event = new int[4];
		Waiter waiter;
		int fd;

		private serialWatcher() {
		}

		serialWatcher(int fd,Waiter waiter) {
			this.waiter = waiter;	
			this.fd = fd;
			for(int i = 0; i < socks.length; i++)
				socks[i] = null;
			closed = false;	
			notified = false;
			// A single Terminator is shared, restarted only when none is alive.
			if(terminator == null || !terminator.isAlive()) {
				terminator = new Terminator();
				terminator.start();
			}
		}

		/**
		 * Sets the flags under the socks lock, where the run loop checks closed.
		 */
		public void close() {
			synchronized(socks) {
				closed = true;
				notified = true;
				socks.notify();
			}
		}

		/**
		 * Byte-stuffs each byte: 0x7E and 0x7D become 0x7D followed by the byte XOR 0x20, so 0x7E
		 * goes out as 7D 5E, and 0x7E ends the frame. Being synchronized keeps frames from
		 * different threads from mixing in txbuf.
		 */
		synchronized void writeSerial(byte[] data, int len) throws IOException {
			int ch;	
			int txp = 0;
			for(int i = 0; i < len; i++) {
				ch = data[i] & 0xff;
				if(ch == 0x7e || ch == 0x7d) {
					this.txbuf[txp++] = 0x7d;
					ch = ch ^ 0x20;
					this.txbuf[txp++] = (byte) ch;
				} else 
					this.txbuf[txp++] = (byte) ch;
			}	
			this.txbuf[txp++] = 0x7e;	
			SerialStack.nativeSerialWrite(fd,txbuf,txp);
		}

		/**
		 * The first pass signals the waiter; the loop then repeats until closed is set and wakes
		 * all waiters with ret -1.
		 */
		public void run() {
			boolean waiterchk = false;
			
			for(;;) {
				synchronized(socks) {
					if(!waiterchk) synchronized(waiter) {
						waiter.aheadok = true;
						waiter.notify();
						waiterchk = true;
					}
					if(closed) {
						wakeupall();
						return;
					}
				}
			}
		}

		/**
		 * Fails each waiting requester and its brother with ret -1, marks them woken, notifies
		 * them and clears the entry.
		 */
		void wakeupall() {
			synchronized(socks) {
				for(int i = 0; i < socks.length; i++) {
					if(socks[i] != null) {
						SocketRequester sreq;
						sreq = (socks[i] instanceof SocketRequester
							? (SocketRequester) ((SocketRequester)socks[i]).brother
							: null);

						synchronized(socks[i]) {
							socks[i].ret = -1;
							socks[i].waken = true;
							socks[i].notify();
							socks[i] = null;
						}
						if(sreq != null) {
							synchronized(sreq) {
								sreq.ret = -1;
								sreq.waken = true;
								sreq.notify();
								sreq = null;
							}
						}
					}
				}
			}
		}

		/**
		 * Same as wakeupall for one fd, also clearing requesting; any exception is ignored.
		 */
		void closeRequestingRequester(int fd) {
			try {
			synchronized(socks) {
				Requester req,req2;	
				req = socks[fd];
				if(req != null) {
					req2 = req instanceof SocketRequester ?
						(SocketRequester) ((SocketRequester)req).brother : null;
					socks[fd] = null;
					synchronized(req) {
						req.ret = -1;
						req.waken = true;	
						req.requesting = false;	
						req.notify();	
					} 				
					if(req2 != null) {
						synchronized(req2) {
							req2.ret = -1;
							req2.waken = true;	
							req2.requesting = false;	
							req2.notify();
							req2 = null;	
						}
					}
				}
			}
			} catch (Exception e) {
			
			}	
		}

		/**
		 * After a reply, the slot passes to the other half of the pair if it still has a request
		 * pending, otherwise it is cleared; then r is woken.
		 */
		void removeRequestingRequester(Requester r,int fd) {
			SocketRequester sreq;

			if(!(r instanceof SocketRequester)) {
				synchronized(socks) {
					socks[fd] = null;
				}
			} else {
				sreq = (SocketRequester) r;
				synchronized(socks) {
					if(socks[fd] == sreq) {
						if(sreq.brother != null) {
							synchronized(sreq.brother) {
								if(sreq.brother.requesting)
									socks[fd] = sreq.brother;
								else socks[fd] = null;
							}
						} else socks[fd] = null;
					}
				}
			}
			try {
				synchronized(r) {
					r.waken = true;
					r.requesting = false;
					r.notify();
				}
			} catch (Exception e) {}	
		}

		/**
		 * For reads and writes, picks whichever of the slot's requester and its brother faces the
		 * right way (input or output), and only while it is still requesting. Other commands
		 * return the stored entry. Any exception yields null.
		 */
		Requester findRequestingRequester(int cmd, int fd) {
			SocketRequester sreq;			

			synchronized(socks) {
				try {
					switch(cmd) {
					case CMD_READ: case CMD_READUDP:
						sreq = (SocketRequester) socks[fd];
						synchronized(sreq) {
							if(sreq.input) {
								if(sreq.requesting)
									return sreq;
								else return null;
							}
						}

						sreq = (SocketRequester) sreq.brother;
						synchronized(sreq) {
							if(sreq.input) {
								if(sreq.requesting)
									return sreq;
								else return null;
							} 
						}
						return null;
					case CMD_WRITE: case CMD_WRITEUDP:

						sreq = (SocketRequester) socks[fd];
						synchronized(sreq) {
							if(!sreq.input) {
								if(sreq.requesting)
									return sreq;
								else return null;
							}
						}

						sreq = (SocketRequester) sreq.brother;
						synchronized(sreq) {
							if(!sreq.input) {
								if(sreq.requesting)
									return sreq;
								else return null;
							} 
						}
						return null;
					default:
						return socks[fd];
					}
				} catch (Exception e) {
					return null;
				}
			}	
		}


		/**
		 * Marks r as requesting, writes the frame and records r in socks only when the slot is
		 * free, so the first waiter of a pair holds it. It then waits unless already woken and
		 * returns ret.
		 */
		public int register(Requester r, int len) throws IOException {
			if(r == null) return -1;
			Requester req; 

			synchronized(r) {
				r.requesting = true;		
			}
		
			synchronized(socks) {	
				writeSerial(r.buf,len);
				req = r;		
				req.waken = false;	
				notified = true;
				socks.notify();
				if(socks[r.fd] == null)
					socks[r.fd] = req;
			}

			synchronized(req) {
				if(!req.waken) {
					try {
						req.wait();
					} catch (Exception e) {
						throw new IOException("requester wait fail");
					}
				}
				req.requesting = false;
			}
			return req.ret;
		}
	}
}
