/*
 * Provides an in-process loopback connection: bytes written through the output stream land in a
 * 1024-byte ring buffer owned by the outer object and are read back through the input stream.
 * parseURI must run first, because it allocates the buffer and resets its indexes. Both inner
 * streams lock syncObj around every buffer change. A write wakes readers waiting for data, and
 * close wakes them so that they return -1.
 */
package com.telteza.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.welrerio.msf.io.Socket;

public class local extends SocketModel {
	static final boolean DEBUG = false;

	private InnerOutputStream innerOutputStream = null;
	private InnerInputStream innerInputStream = null;

	/**
	 * Default Constructor
	 */
	local() {
	}

	/**
	 * utility for debug
	 * 
	 * @param object
	 * @param sMessage
	 */
	public static void debug(Object object, String sMessage) {
		String sObjectName = (String) object.getClass().getName();
		System.out.println("<<local_DBG>> " + sMessage + "  ::::: at "
				+ sObjectName);
	}

	public class InnerInputStream extends InputStream {
		private boolean isOpen = false;

		public synchronized InputStream getInputStream() throws IOException {
			isOpen = true;
			return this;
		}

		public int read() throws IOException {
			byte[] abyte0 = new byte[1];
			try {
				if (read(abyte0, 0, 1) > 0)
					return abyte0[0] & 255;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return -1;
		}

		public int read(byte[] abyte0) throws IOException {
			return read(abyte0, 0, abyte0.length);
		}

		/**
		 * Returns as soon as any bytes are buffered, giving at most len of them; the buffered
		 * count is _bufSize - _left. This stream's own lock stays held during syncObj.wait, so
		 * another reader of the same stream waits behind it.
		 */
		public synchronized int read(byte[] buf, int offs, int len)
				throws IOException {
			synchronized (syncObj) {
				// wait until at least one byte is buffered
				while (len > 0 && (_bufSize - _left) == 0) {
					try {
						syncObj.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
						len = -1;
						return len;
					}

					// A wakeup after this stream is closed ends the read with -1.
					if (isOpen == false) {
						len = -1;
						return len;
					}
				}
				if (len > (_bufSize - _left))
					len = _bufSize - _left;
				// The copy wraps past the end of the buffer: with _front at 1000 and 50 bytes
				// wanted, 24 bytes come from 1000-1023 and 26 from 0, which leaves _front at 26.
				if ((_front + len) > _bufSize) {
					int size1 = _bufSize - _front;
					int size2 = len - size1;
					System.arraycopy(_buf, _front, buf, offs, size1);
					System.arraycopy(_buf, 0, buf, offs + size1, size2);
					_front = size2;
				} else {
					System.arraycopy(_buf, _front, buf, offs, len);
					_front += len;
				}
				_left += len;

			}
			return len;
		}

		public void close() throws IOException {
			synchronized (syncObj) {
				isOpen = false;
				syncObj.notifyAll();
			}
		}
	}

	public class InnerOutputStream extends OutputStream {
		public synchronized OutputStream getOutputStream() throws IOException {
			return this;
		}

		public void close() throws IOException {
		}

		public void write(byte[] buf) throws IOException {
			write(buf, 0, buf.length);
		}

		public void write(int i) throws IOException {

		}

		public synchronized void write(byte[] buf, int offset, int len)
				throws IOException {
			synchronized (syncObj) {
				// A write must leave at least one byte free: into an empty 1024-byte buffer, 1023
				// bytes are accepted and 1024 are refused, and nothing is written on refusal.
				if (len >= _left) {
					throw new IOException("buf full");
				}
				if ((_rear + len) > _bufSize) {
					int size1 = _bufSize - _rear;
					int size2 = len - size1;
					System.arraycopy(buf, offset, _buf, _rear, size1);
					System.arraycopy(buf, offset + size1, _buf, 0, size2);
					_rear = size2;
				} else {
					System.arraycopy(buf, offset, _buf, _rear, len);
					_rear += len;
				}
				_left -= len;

				syncObj.notifyAll();
			}
		}
	}

	private static final int DEFAULT_SIZE = 1024;
	/**
	 * _front is the next byte to read, _rear the next slot to write, and _left the free space; all
	 * of them are guarded by syncObj.
	 */
	private int _front = 0;
	private int _rear = 0;
	private int _bufSize = 0;
	private int _left = 0;
	private byte[] _buf = null;

	private void init() {
		_front = 0;
		_rear = 0;
		_bufSize = DEFAULT_SIZE;
		_left = _bufSize;
		_buf = new byte[DEFAULT_SIZE];
	}

	private Object syncObj = new Object();

	public Socket parseURI(String inputUrl) throws IOException {
		init();
		return this;
	}

	public synchronized InputStream getInputStream() throws IOException {
		// Each call makes a new stream over the same shared buffer, and close reaches only the
		// latest one.
		innerInputStream = new InnerInputStream();
		return innerInputStream.getInputStream();
	}

	public synchronized OutputStream getOutputStream() throws IOException {
		innerOutputStream = new InnerOutputStream();
		return innerOutputStream.getOutputStream();
	}

	public synchronized void close() throws IOException {
		if (innerOutputStream != null)
			innerOutputStream.close();
		if (innerInputStream != null)
			innerInputStream.close();
	}
}
