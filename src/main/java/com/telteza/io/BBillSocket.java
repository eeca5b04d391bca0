/*
 * Wraps a socket found through ConnectionFactory so that traffic is framed for a billing server.
 * parseURI must be called first: it opens the underlying socket and creates the BillHeader that
 * prefixes every outgoing block. getInputStream and getOutputStream each build a new inner stream
 * over that socket. Incoming data arrives in frames whose 56-byte header carries the payload
 * length, and the reader hands out only payload bytes.
 */
package com.telteza.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.welrerio.msf.io.Socket;

public class BBillSocket extends SocketModel {

	static final boolean KAFBILL = false;
	static final boolean CheckLeftBytes = false;
	private Socket socket;
	private BillHeader billHeader;
	private InnerInputStream innerInputStream;
	private InnerOutputStream innerOutputStream;

	BBillSocket() {

	}

	/**
	 * Prefixes the URI with "socket:" before the lookup; on failure socket becomes null, so later
	 * stream requests return null, and the error is rethrown as IOException with the same message.
	 */
	public Socket parseURI(String a_uri) throws IOException {
		try {
			Socket conn = ConnectionFactory.findScheme("socket:" + a_uri);
			socket = conn;
		} catch (Exception e) {
			socket = null;
			throw new IOException(e.getMessage());
		}

		billHeader = new BillHeader(true);
		// Returns this object itself, so callers get the framing streams below rather than the raw
		// socket's.
		return this;
	}

	public synchronized InputStream getInputStream() throws IOException {
		innerInputStream = new InnerInputStream();
		return innerInputStream.getInputStream();
	}

	public synchronized OutputStream getOutputStream() throws IOException {
		innerOutputStream = new InnerOutputStream();
		return innerOutputStream.getOutputStream();
	}

	public synchronized void close() throws IOException {
		socket.close();

	}

	private String getHostbyName(String address) throws IOException {
		int ipnumber = 0;
		try {
			ipnumber = host.getHostIP(address);

		} catch (Exception e) {

			throw new IOException("getHostbyName() - cannot connect to " + address);
		}
		
		int b1, b2, b3, b4;
		b1 = (ipnumber) & 0xFF;
		b2 = (ipnumber >> 8) & 0xFF;
		b3 = (ipnumber >> 16) & 0xFF;
		b4 = (ipnumber >> 24) & 0xFF;
		String addr =  new String(b1 + "." + b2 +"."+b3 +"."+b4);  
		return addr;
	}

	public class InnerInputStream extends InputStream {

		private static final int RCV_HEADER_LENGTH = 56;
		protected InputStream in = null;

		byte[] headerBuff = new byte[RCV_HEADER_LENGTH];
		int headerOffset = 0;
		/**
		 * Payload bytes of the current frame not yet returned; 0 or less means the next read must
		 * consume a header first.
		 */
		int bytesLeft = 0;

		public synchronized InputStream getInputStream() throws IOException {
			if (socket == null) {
				return null;
			}

			try {
				in = socket.getInputStream();
				return this;

			} catch (Exception e) {
				socket = null;
				e.printStackTrace();
				throw new IOException(e.getMessage());
			}
		}

		public int read() throws IOException {

			byte[] dataByte = new byte[1];
			try {
				if (read(dataByte, 0, 1) > 0)
					return ((int) dataByte[0]) & 0xff;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return -1;

		}

		public int read(byte output[]) throws IOException {
			return read(output, 0, output.length);
		}

		public synchronized int read(byte[] b, int off, int len)
				throws IOException {
			if (len == 0) {
				return 0;
			}

			// A header that declares a zero length is skipped by reading one more header; if that
			// also yields nothing, read reports end of data with -1.
			if (bytesLeft <= 0) {
				readHeader();
			}

			if (bytesLeft <= 0) {
				readHeader(); // retry once
			}

			int n = 0;

			if (bytesLeft <= 0) {
				bytesLeft = 0;
				return -1;
			}

			int readLen = len;

			// Reads are capped at the frame's remaining payload, so header bytes of the next frame
			// never reach the caller, e.g. with 10 bytes left a 64-byte request returns at most
			// 10.
			if (bytesLeft < len) {
				readLen = bytesLeft;
			}

			try {
				n = in.read(b, off, readLen);

				if (n < 0) {
					n = -1;
				} else {
					bytesLeft -= n;
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException(e.getMessage());
			}

			return n;
		}

		private synchronized void readHeader() throws IOException {
			if (headerOffset == headerBuff.length) {
				return; // header 이미 읽어진 상태.
			}

			headerOffset = 0;
			// Loops because one read may return fewer than 56 bytes; if the stream ends part-way,
			// bytesLeft is not set and read returns -1.
			while (headerOffset < headerBuff.length) {
				try {
					int n = in.read(headerBuff, headerOffset, headerBuff.length
							- headerOffset);
					if (n < 0)
						return;
					headerOffset += n;
				} catch (Exception e) {
					e.printStackTrace();
					throw new IOException(e.getMessage());

				}
			}

			if (headerOffset == headerBuff.length) {
				headerOffset = 0;
				// payload length is stored big-endian at offset 48
				bytesLeft = (( headerBuff[48] & 0xFF ) << 24) +
				((headerBuff[49] & 0xFF) << 16) +
				(( headerBuff[50] & 0xFF ) << 8) + (headerBuff[51] & 0xFF);
				
				byte[] bCode = new byte[4];
				for (int i = 0; i < 4; i++)
					bCode[i] = headerBuff[i + 52];

				String retCode = new String(bCode);

				// 코드 검사 필요시 수정
			}

		}

		public void close() throws IOException {
			try {
				in.close();
				return;
			} catch (Exception e) {
				socket = null;
				e.printStackTrace();
				throw new IOException(e.getMessage());
			}
		}

	}

	public class InnerOutputStream extends OutputStream {

		protected OutputStream out = null;

		public synchronized OutputStream getOutputStream() throws IOException {
			if (socket == null) {
				return null;
			}

			try {
				
				out = new DataOutputStream(socket.getOutputStream());
				return this;
			} catch (Exception e) {
				socket = null;
				e.printStackTrace();
				throw new IOException(e.getMessage());
			}
		}

		public void write(byte buf[]) throws IOException {
			write(buf, 0, buf.length);
		}

		/**
		 * A single byte written this way goes out without a header, unlike the array writes.
		 */
		public void write(int b) throws IOException {
			out.write(b);
		}

		public synchronized void write(byte[] buf, int off, int size)
				throws IOException {
			try {
				// Each array write becomes one frame: a 108-byte header whose length field counts
				// header plus payload, followed by the payload.
				byte[] Headerbuf = billHeader.GetHeader(size);
				out.write(Headerbuf, 0, BillHeader.SEND_HEADER_LENGTH);
				out.write(buf, off, size);
			} catch (IOException e) {
				e.printStackTrace();
				throw new IOException(e.getMessage());
			}
		}

		public void close() throws IOException {
			try {
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException(e.getMessage());
			}
		}
	}
	

	



}
