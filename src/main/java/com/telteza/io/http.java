/*
 * Implements an HTTP/1.1 client connection that sends one request over a socket borrowed from a
 * static pool and reads the response, framed by Content-Length or chunked encoding. parseURI must
 * come first: it strips an optional ":wire" suffix, splits the rest into host, port, path, query
 * and fragment, and sets the Host header. Method, headers and proxy can change only until the
 * request is sent. Bytes written to the output stream are held in memory, and the request goes out
 * lazily from connect(), which any response getter, getInputStream or a flush of a non-empty body
 * triggers. The counter opens holds one reference for parseURI and one for each stream handed out;
 * when it falls to zero the socket is closed unless an input stream read the whole body and
 * neither side asked to close, and the pool entry is returned.
 */
package com.telteza.io;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.welrerio.msf.io.HttpSocket;
import org.welrerio.msf.io.Socket;

/**
 * Implements both the generic Socket and the HttpSocket views; one instance carries a single
 * request, and parseURI refuses to run again until close() has been called.
 */
public class http extends SocketModel implements Socket, HttpSocket {

	/**
	 * Holds the text given to parseURI while it is parsed, and afterwards that text prefixed with
	 * "http:", which getURL returns.
	 */
	private String url;

	/**
	 * Parse cursor into url; each parseX helper reads from here and advances it past what it
	 * consumed.
	 */
	private int _url_idx;

	/**
	 * Proxy host; null means the request goes straight to host and uses a path-only request line.
	 */
	private String proxyHost = null;

	private int proxyPort = 80;

	private String host;

	private int port = 80;

	private String file;

	private String ref;

	private String query;

	/** true if the url carried the ":wire" suffix */
	private boolean wire = false;

	/** _isOpened is true, if the input stream is opened. */
	private boolean _isOpened = false;

	/** _osOpened is true, if the output stream is opened. */
	private boolean _osOpened = false;

	/** opened is true, if the socket is opened at least by one caller. */
	private boolean opened = false;

	/**
	 * True when the response declared chunked transfer encoding; chunksize is the size of the
	 * current chunk and chunkleft the bytes of it still unread, with -1 once the zero-size final
	 * chunk has been read.
	 */
	private boolean chunkedIn = false;

	private int chunksize;

	private int chunkleft;

	/**
	 * When true at disconnect, the pooled socket is closed rather than kept for reuse. It is set
	 * by a "Connection: close" request or response header, by an HTTP/1.0 response, by a failed
	 * request, or by a body that was not fully read.
	 */
	private boolean closeConnection = false;

	/**
	 * True only while InnerInputStream.read runs, so a disconnect during a read closes the socket
	 * instead of reusing it mid-body.
	 */
	boolean whileInRead = false; 

	/**
	 * Streams of the borrowed pool entry; connect sets both from curConn.
	 */
	private DataOutputStream output;

	private DataInputStream error;

	private InnerOutputStream poster;

	private BufferedInputStream input;

	private String responseMsg;

	private String httpVersion;

	/**
	 * Request headers keyed exactly as the caller spelled them, so lookups such as the
	 * Content-Length check in connect are case-sensitive.
	 */
	private Hashtable reqProperties;

	/**
	 * Response headers keyed by lower-cased name; headerIndex lists those names in arrival order
	 * for the index-based getters.
	 */
	private Hashtable headerFields;

	private Vector headerIndex;

	/**
	 * Shared by every instance; the first connect creates it if it is still null.
	 */
	public static HttpConnectionManager connectionPool;
	
	/**
	 * The pool entry held from connect until realClose returns it.
	 */
	private HttpConnectionManager.HttpConnectionEntry curConn;

	/**
	 * Reference count: one for parseURI and one for each stream handed out; realClose releases the
	 * connection only when it reaches zero.
	 */
	private int opens;

	/**
	 * True once the status line and headers have been read; connect returns at once while it is
	 * set, and disconnect clears it.
	 */
	private boolean connected;

	private String protocol;

	private String method = "GET";

	/**
	 * -1 until a status line has been parsed, and again after disconnect.
	 */
	private int responseCode = -1;

	public http() {
		reqProperties = new Hashtable();
		headerFields = new Hashtable();
		headerIndex = new Vector();
		opens = 0;
		this.connected = false;
		this.protocol = "http";
	}

	private static Socket findSchemeSecure(String url) throws IOException{
		return ConnectionFactory.findScheme(url);
	}
	
	/**
	 * Example: "//h:8080/a?b#c:wire" sets wire, then parses host "h", port 8080, file "/a", query
	 * "b" and ref "c". The suffix test needs the last ':' exactly five characters from the end, so
	 * ":wire" anywhere else is left in the text. opens is incremented for the reference that
	 * close() later releases.
	 */
	public Socket parseURI(String url) throws IOException {

		if (this.opened)
			throw new IOException("already connected");
		int len = url.length();
		int idx = url.lastIndexOf(':');
		if (idx > 0 && len - idx == 5
				&& url.substring(idx).equals(":wire")) {
			wire = true;
			url = url.substring(0, idx);
		}
		this.url = url;
		opens++;
		opened = true;
		// The parsers read the text as given, starting at the authority, so this must run before
		// url gets its "http:" prefix.
		parseURL();
		this.url = new String("http:" + url);
		reqProperties.put("Host", host);
		return this;
	}

	/**
	 * Releases only the reference taken by parseURI; the opened flag makes repeated calls no-ops,
	 * and streams already handed out keep the connection held until they are closed.
	 */
	public synchronized void close() throws IOException {
		if (this.opened) {
			this.opened = false;
			realClose();
		}
	}

	/**
	 * Called by close() and by each stream's close; when the count hits zero and a pool entry is
	 * held, disconnect decides whether the socket survives and the entry goes back to the pool.
	 */
	protected synchronized void realClose() throws IOException {

		this.opens--;

		if (this.opens == 0 && (this.connected || this.curConn != null)) {
			// An entry taken by a request that failed is closed before it goes back.
			if (!this.connected)
				this.closeConnection = true;
			disconnect();
			if ( connectionPool != null ){
				connectionPool.returnConnection(this.curConn);
				this.curConn = null;
			}
		}
	}

	/**
	 * Guards setters and stream getters: they fail before parseURI and after close().
	 */
	protected void checkOpened() throws IOException {
		if (this.opened == false)
			throw new IOException("already closed");
	}

	/**
	 * Checks if it's the first time to be opened
	 */
	public InputStream getInputStream() throws IOException {
		// Because the request is sent here, headers, method and any body must be set before the
		// first call. Creating the wrapper adds a reference, so the socket stays held until the
		// stream is closed.
		checkOpened();

		if (_isOpened)
			throw new IOException("Input stream already opened");

		connect();

		if (input == null)
			throw new IOException("not OK response");

		if (this._iis == null) {
			this._iis = new InnerInputStream(this, input);
			opens++;
		}

		this._isOpened = true;
		return this._iis;
	}

	/** Checks if it's the first time to be opened */
	public OutputStream getOutputStream() throws IOException {
		// Does not connect: the returned stream only buffers, and connect later sends the body
		// with a Content-Length equal to the buffered size unless the caller set one. Like the
		// input stream, it adds one reference.
		checkOpened();

		if (this._osOpened) {
			throw new IOException("Output stream already opened");
		}
		if (this._ios == null) {
			this._ios = new InnerOutputStream(this);
			this.opens++;
		}
		this._osOpened = true;

		return this._ios;
	}

	/**
	 * Consumes the CRLF that ends each chunk's data before the next size line; any other byte,
	 * including end of stream (-1), fails.
	 */
	private void readCRLF(InputStream in) throws IOException {
		if (in.read() != '\r') {
			throw new IOException("missing CRLF");
		}
		if (in.read() != '\n') {
			throw new IOException("missing CRLF");
		}
	}

	/**
	 * Parses the leading hex digits of a chunk-size line and ignores what follows, so "1a;name=v"
	 * gives 26. A line with no leading hex digit makes parseInt fail on an empty string, reported
	 * as an invalid format; end of stream gives "No Chunk Size".
	 */
	private int readChunkSize(InputStream in) throws IOException {
		try {
			String chunk = null;
			try {
				chunk = readLine(in);
			} catch (IOException ignored) {
			}
			if (chunk == null) {
				throw new IOException("No Chunk Size");
			}

			int i = 0;
			for (; i < chunk.length(); i++) {
				if (Character.digit(chunk.charAt(i), 16) == -1)
					break;
			}
			return Integer.parseInt(chunk.substring(0, i), 16);
		} catch (NumberFormatException nfex) {
			throw new IOException("invalid chunk size number format");
		}
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#getURL()
	 */
	public String getURL() {
		return url;
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#getProtocol()
	 */
	public String getProtocol() {
		return this.protocol;
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#getHost()
	 */
	public String getHost() {
		return this.host;
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#getFile()
	 */
	public String getFile() {
		return this.file;
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#getRef()
	 */
	public String getRef() {
		return this.ref;
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#getQuery()
	 */
	public String getQuery() {
		return this.query;
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#getPort()
	 */
	public int getPort() {
		return this.port;
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#getRequestMethod()
	 */
	public String getRequestMethod() {
		return this.method;
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#setRequestMethod(String)
	 */
	public void setRequestMethod(String method) throws IOException {
		// Allowed only after parseURI and before the request is sent; the name must match one of
		// the eight listed methods exactly, so lower-case "get" is refused.
		checkOpened();

		if (this.connected)
			throw new IOException("connection already open");
		if (!method.equals("HEAD") && !method.equals("GET")
				&& !method.equals("POST") && !method.equals("CONNECT")
				&& !method.equals("PUT") && !method.equals("DELETE")
				&& !method.equals("TRACE") && !method.equals("OPTIONS"))
			throw new IOException("unsupported method: " + method);

		this.method = new String(method);
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#getRequestProperty(String)
	 */
	public String getRequestProperty(String key) {
		// Lookup is case-sensitive; the Host entry comes from parseURI.
		return (String) reqProperties.get(key);
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#setRequestProperty(String,String)
	 */
	public void setRequestProperty(String key, String value)
			throws IOException {
		// Must precede connect. A header whose name and value equal "connection" and "close" in
		// any case marks the socket for closing after this request; the header itself is still
		// stored as given and sent.
		checkOpened();

		if (this.connected)
			throw new IOException("connection already open");
		if (key != null && toLowerCase(key).equals("connection")
				&& toLowerCase(value).equals("close")) {
			closeConnection = true;
		}

		reqProperties.put(key, value);
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#getResponseCode()
	 */
	public int getResponseCode() throws IOException {
		// The first call sends the request and reads the response head; later calls reuse the
		// stored code.
		connect();
		return this.responseCode;
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#getResponseMessage()
	 */
	public String getResponseMessage() throws IOException {
		connect();
		return this.responseMsg;
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#getLength()
	 */
	public long getLength() {
		// Returns -1 if the request cannot be completed. The -1 fallback passed below covers only
		// an unparsable value: an absent header yields 0, which InnerInputStream combines with the
		// header's absence to detect an unknown length.
		long l = -1;
		try {
			connect();
		} catch (IOException e) {
			return l;
		}
		l = getHeaderFieldInt("content-length", -1);
		return l;
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#getType()
	 */
	public String getType() {
		// Like the other header getters, it connects first and turns a connect failure into null.
		String s = null;
		try {
			connect();
		} catch (IOException e) {
			return s;
		}
		s = getHeaderField("content-type");
		return s;
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#getEncoding()
	 */
	public String getEncoding() {
		String s = null;
		try {
			connect();
		} catch (IOException e) {
			return s;
		}
		s = getHeaderField("content-encoding");
		return s;
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#getExpiration()
	 */
	public long getExpiration() {
		// Returns 0 when the request fails or the date cannot be parsed.
		return getHeaderFieldDate("expires", 0);
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#getDate()
	 */
	public long getDate() {
		return getHeaderFieldDate("date", 0);
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#getLastModified()
	 */
	public long getLastModified() {
		return getHeaderFieldDate("last-modified", 0);
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#getHeaderField(String)
	 */
	public String getHeaderField(String name) {
		// Names match case-insensitively because both the stored keys and the lookup are
		// lower-cased. A repeated header keeps only its last value.
		String s = null;
		try {
			connect();
		} catch (IOException e) {
			return s;
		}
		s = (String) headerFields.get(toLowerCase(name));
		return s;
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#getHeaderField(int)
	 */
	public String getHeaderField(int index) {
		// Index follows arrival order in headerIndex; a name repeated in the response occupies
		// several positions, each giving the last value stored for it. An index past the end gives
		// null.
		String s = null;
		try {
			connect();
		} catch (IOException e) {
			return s;
		}
		s = (index >= headerIndex.size()) ? null : (String) headerFields
				.get((String) headerIndex.elementAt(index));
		return s;
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#getHeaderFieldKey(int)
	 */
	public String getHeaderFieldKey(int index) {
		String s = null;
		try {
			connect();
		} catch (IOException e) {
			return s;
		}
		s = (index >= headerIndex.size()) ? null : (String) headerIndex
				.elementAt(index);
		return s;
	}

	/**
	 * Returns 0 when the header is absent and def when it cannot be parsed.
	 */
	public int getHeaderFieldInt(String name, int def) {
		// A connect failure returns def unchanged, and any parse failure, caught as Throwable,
		// also leaves def. Example: "Content-Length: abc" with def -1 gives -1.
		try {
			connect();
		} catch (IOException e) {
			return def;
		}
		try {
			String intStr = getHeaderField(name);
			def = (intStr == null) ? 0 : Integer.parseInt(intStr);
		} catch (Throwable dontCare) {
		}
		return def;
	}

	/**
	 * A connect failure or any Throwable from DateFormat.getMillisToGMT leaves def as the result.
	 */
	public long getHeaderFieldDate(String name, long def) {
		try {
			connect();
		} catch (IOException e) {
			return def;
		}
		try {
			def = DateFormat.getMillisToGMT(getHeaderField(name));
		} catch (Throwable dontCare) {
		}
		return def;
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#setProxy(String,int)
	 */
	public void setProxy(String host, int port) throws IOException {
		// Only before the request is sent. A null host keeps any earlier proxy host while the port
		// is still replaced. With a proxy set, connect opens the socket to the proxy and
		// doFirstWrite sends an absolute URL.
		checkOpened();

		if (this.connected)
			throw new IOException("connection already open");
		if (host != null)
			proxyHost = new String(host);
		proxyPort = port;
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#isRelocatable()
	 */
	public boolean isRelocatable() {
		// Only 301, 302 and 303 count; any failure to get a response code gives false.
		boolean z = false;
		try {
			switch (getResponseCode()) {
			case 301: // Moved Permanently
			case 302: // Found
			case 303: // See Other
				z = true;
			}
		} catch (IOException ignored) {
		}
		return z;
	}

	/**
	 * @see org.welrerio.msf.io.HttpSocket#relocation()
	 */
	public HttpSocket relocation() throws IOException {
		// Returns null when the response is not a redirect. Otherwise it opens a fresh socket
		// object for the Location header value, keeping the ":wire" suffix and the proxy; 303
		// switches the method to GET, while 301 and 302 keep it. Request headers and the body are
		// not carried over, and this object stays open.
		String method = getRequestMethod();
		HttpSocket hc;

		if (!isRelocatable())
			hc = null;
		else {
			if (getResponseCode() == 303)
				method = "GET";

			String url = getHeaderField("Location");

			hc = (HttpSocket) findSchemeSecure(url + (wire ? ":wire" : ""));
			hc.setRequestMethod(method);
			if (proxyHost != null)
				hc.setProxy(proxyHost, proxyPort);
		}

		return hc;
	}

	private void doFirstWrite() throws IOException {
		String reqLine;
		if (proxyHost == null)
			reqLine = method
					+ " "
					+ this.getFile()
					+ (query == "" ? "" : "?" + query)
					+ " "
					+ "HTTP/1.1" + "\r\n";
		else
			reqLine = method + " " + this.protocol + "://" + host + ":" + port
					+ this.getFile() + (query == "" ? "" : "?" + query) + " "
					+ "HTTP/1.1" + "\r\n";

		Enumeration reqKeys = reqProperties.keys();
		while (reqKeys.hasMoreElements()) {
			String key = (String) reqKeys.nextElement();
			String reqPropLine = key + ": " + reqProperties.get(key) + "\r\n";
			reqLine += reqPropLine;
		}
		reqLine += "\r\n";

		output.write(reqLine.getBytes());
		if( _ios != null && _ios.size() > 0)
		output.write(_ios.toByteArray());
		output.flush();
	}

	/**
	 * Returns at once while connected, and is synchronized so concurrent getters send the request
	 * only once. It borrows a pool entry, adds Content-Length if absent, writes the request and
	 * parses the response head. On any IOException in that step it reopens the same entry's socket
	 * and tries exactly once more, letting a second failure propagate.
	 */
	protected synchronized void connect() throws IOException {
		if (connected)
			return;
		try {
			// Whichever instance connects first builds the shared pool.
			if ( connectionPool == null ){
				int num = 10;
				if (num <= 0) num = 1;
				connectionPool = new HttpConnectionManager(num);
			}
			try {
				timeout = 3000;
			} catch (Exception e) {
				
			}
			// The pool matches entries by the target host and port, while the connection string
			// names the proxy when one is set, so the socket goes there. Example: host h, port 80,
			// no proxy gives "h:80/rw/3000".
			if (proxyHost == null) {
				curConn = connectionPool.getConnection(host, port, host + ":" + port
						+ "/rw/" + timeout + (wire ? ":wire" : ""));
			} else {
				curConn = connectionPool.getConnection(host, port, proxyHost + ":" + proxyPort
						+ "/rw/" + timeout + (wire ? ":wire" : ""));
			}
	
			this.output = curConn.out;
			this.input = null;
		} catch (IOException e) {
			System.out.println("get socket connection failed");
			throw e;
		}


		// Must run before doFirstWrite, since request properties are read only there; with no body
		// the header is "0".
		if (getRequestProperty("Content-Length") == null)
			setRequestProperty("Content-Length", (this._ios == null) ? "0"
					: ("" + this._ios.size()));

		try {
			doFirstWrite();

			input = curConn.in;

			readResponseMessage(input);
		} catch (IOException e) {
			// the pooled socket may be stale; reopen it and retry once

			output = null;
			
			input = null;
			
			// reConnect keeps the same entry object, so curConn stays valid for realClose; it
			// throws if the entry is no longer in the pool.
			curConn = connectionPool.reConnect(curConn);
			
			output = curConn.out;
			
			doFirstWrite();
			
			input = curConn.in; 
			
			readResponseMessage(input);
			
		}

		// Headers are read after either attempt, leaving the input positioned at the body.
		readHeaders(input);

		if (responseCode >= 200) {
		}

		// Set before the getHeaderField calls below, because each of them calls connect(), which
		// would otherwise start another request.
		connected = true;

		// Need to do this here because a "Connection: Close" might be
		// received.
		String con = getHeaderField("connection");
		if ((con != null && con.equals("close"))
				|| (httpVersion != null && httpVersion.equals("HTTP/1.0"))) {
			closeConnection = true;
		}
		// Grab any transfer information
		String te = getHeaderField("transfer-encoding");
		// Only the exact value "chunked" enables chunk decoding. The first size line is consumed
		// here, so InnerInputStream starts inside the first chunk.
		if (te != null && te.equals("chunked")) {
			chunkedIn = true;
			chunksize = readChunkSize(input);
			chunkleft = chunksize;
		}

	}

	/**
	 * Skips at most one empty line before the status line. Example: "HTTP/1.1 200 OK" gives
	 * httpEnd 8, codeEnd 12, code 200 and message "OK". A status line without a reason phrase has
	 * no second space and is rejected as malformed, as is a non-numeric code or a version not
	 * starting with "HTTP".
	 */
	private void readResponseMessage(InputStream in) throws IOException {
		String line = readLine(in);
		// strip leading (empty lines)([CR]LF)
		if (line != null && line.length() == 0)
			line = readLine(in);
		responseCode = -1;
		responseMsg = null;
		if (line != null) {
			int httpEnd = line.indexOf(' ');
			if (httpEnd >= 0) {
				httpVersion = line.substring(0, httpEnd);
				if (httpVersion.startsWith("HTTP") && line.length() > httpEnd) {
					boolean error = false;
					int codeEnd = line.substring(httpEnd + 1).indexOf(' ');
					if (codeEnd >= 0) {
						codeEnd += httpEnd + 1;
						if (line.length() > codeEnd) {
							try {
								responseCode = Integer.parseInt(line.substring(
										httpEnd + 1, codeEnd));
							} catch (NumberFormatException nfex) {
								error = true;
							}
							if (!error) {
								responseMsg = line.substring(codeEnd + 1);
								return;
							}
						}
					}
				}
			}
		}
		throw new IOException("malformed response message");
	}

	/**
	 * Stops at the blank line that ends the head or at end of stream. Keys are lower-cased but not
	 * trimmed, while values are trimmed: "Content-Type:  text/html " stores "content-type" with
	 * "text/html". A line without ':' or with an empty name throws.
	 */
	private void readHeaders(InputStream in) throws IOException {
		while (true) {
			String line = readLine(in);
			if (line == null || line.equals(""))
				return;
			// process header
			int index = line.indexOf(':');
			if (index < 0)
				throw new IOException("malformed header field");
			String key = line.substring(0, index);
			if (key.length() == 0)
				throw new IOException("malformed header field");
			String value;
			if (line.length() <= index + 1)
				value = "";
			else
				value = line.substring(index + 1).trim();
			System.out.println("DEBUG:HEADER = " + key);
			headerFields.put(toLowerCase(key), value);
			headerIndex.addElement(toLowerCase(key));
		}
	}

	/**
	 * Reads byte by byte, so nothing past the line is taken from the body. Every CR is dropped
	 * wherever it appears, LF ends the line, and end of stream returns null, discarding any
	 * partial line. Read errors are printed and also reported as null.
	 */
	private String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int c = 0;

		while (true) {
			try {
				c = in.read();
				if (c < 0)
					return null;
				else if (c == '\r')
					continue;
				else if (c == '\n')
					return new String(bos.toByteArray(), 0, bos.size());
				else
					bos.write(c);

			} catch (IOException ioe) {
				System.out.println(ioe.getMessage());
				return null;
			}
		}
	}

	/**
	 * Decides whether the pooled socket survives: it is closed when no input stream was ever
	 * created, when a read is in progress, or when closeConnection was set earlier. Closing nulls
	 * soc, in and out, which makes returnConnection drop the entry from the pool. Response code
	 * and message are cleared, but the header tables are kept.
	 */
	protected void disconnect() throws IOException {
		if (this._iis != null) {
			synchronized (this._iis) {
				if (this.whileInRead)
					this.closeConnection = true;
			}
		} else {
			this.closeConnection = true;
		}
		
		if (this.closeConnection) {
			if (curConn.soc != null) {
				curConn.soc.close();
				curConn.soc = null;
			}
			if (curConn.in != null) {
				curConn.in.close();
				curConn.in = null;
			}
			if (curConn.out != null) {
				curConn.out.close();
				curConn.out = null;
			}
			this.closeConnection = false;
		}
		this.responseCode = -1;
		this.responseMsg = null;
		this.connected = false;
	}

	/**
	 * The host ends at the first ':' before any '/' in the rest of the url or, if there is none,
	 * at the first '/'. An empty host throws.
	 */
	private String parseHostname() throws IOException {
		// Example: the rest "//h:81/x" loses its slashes; ':' at 1 comes before '/' at 4, so "h"
		// is returned and the cursor is left on ":81/x".
		String token = "hostname";
		String buf = this.url.substring(_url_idx);

		if (buf.startsWith("//")) {
			buf = buf.substring(2);
			_url_idx += 2;
		}

		int n = buf.indexOf(':');
		int s = buf.indexOf('/');
		if (n < 0 || (s >= 0 && s < n))
			n = s;

		if (n < 0)
			n = buf.length();

		token = buf.substring(0, n);
		if (token.length() == 0) {
			throw new IOException("host name cannot be empty");

		}
		_url_idx += n;
		return token;
	}

	/**
	 * Runs only when the cursor sits on ':'; otherwise the port stays 80. The digits run up to the
	 * next '/' or the end, so ":81/x" gives 81; an empty, non-numeric or non-positive value throws
	 * "invalid port".
	 */
	private int parsePort() throws IOException {
		int p = 80;
		String buf = this.url.substring(_url_idx);

		if (buf.startsWith(":")) {
			buf = buf.substring(1);
			_url_idx++;
		} else {
			return p;
		}

		int n = buf.indexOf('/');
		if (n < 0)
			n = buf.length();

		try {
			p = Integer.parseInt(buf.substring(0, n));
			if (p <= 0)
				throw new NumberFormatException();
		} catch (NumberFormatException nfex) {
			throw new IOException("invalid port");
		}
		_url_idx += n;

		return p;
	}

	/**
	 * An empty remainder means the root path "/". Otherwise the path must start with '/' and ends
	 * before the first '?', or before the first '#' when there is no '?'.
	 */
	private String parseFile() throws IOException {
		String token = "/";
		String buf = this.url.substring(_url_idx);

		if (buf.length() == 0) {
			return token;
		}

		if (!buf.startsWith(token)) {
			throw new IOException("invalid path");
		}

		int n = buf.indexOf('?');

		if (n < 0)
			n = buf.indexOf('#');

		if (n < 0)
			n = buf.length();

		token = buf.substring(0, n);
		_url_idx += n;
		return token;
	}

	/**
	 * Returns "" when nothing or only a fragment follows. Otherwise the remainder must start with
	 * '?', and the query is the text after it up to '#': "?a=1#top" gives "a=1" and leaves the
	 * cursor on "#top".
	 */
	private String parseQuery() throws IOException {
		String buf = this.url.substring(_url_idx);

		if ((buf.length() == 0) || (buf.charAt(0) == '#')) {
			return "";
		}

		if (!buf.startsWith("?"))
			throw new IOException("invalid ref");

		int n = buf.indexOf('#');
		if (n < 0)
			n = buf.length();

		_url_idx += n;
		return buf.substring(1, n);

	}

	/**
	 * Takes everything after '#' to the end; the cursor is not advanced because this is the last
	 * step.
	 */
	private String parseRef() throws IOException {
		String token = "";
		String buf = this.url.substring(_url_idx);

		if (buf.length() == 0) {
			return token;
		}

		if (!buf.startsWith("#"))
			throw new IOException("invalid query");

		token = buf.substring(1);
		return token;
	}

	/**
	 * Order matters: each parser starts at the cursor left by the one before, and the reset makes
	 * the text be read from its start.
	 */
	protected synchronized void parseURL() throws IOException {
		_url_idx = 0;
		this.host = parseHostname();
		this.port = parsePort();
		this.file = parseFile();
		this.query = parseQuery();
		this.ref = parseRef();
	}

	/**
	 * Lower-cases char by char with Character.toLowerCase, which does not depend on the default
	 * locale.
	 */
	private String toLowerCase(String string) {
		StringBuffer low = new StringBuffer();

		for (int i = 0; i < string.length(); i++) {
			low.append(Character.toLowerCase(string.charAt(i)));
		}
		return low.toString();
	}

	/**
	 * Each is created at most once, and that creation is what adds the stream's reference to
	 * opens.
	 */
	private InnerInputStream _iis = null;

	private InnerOutputStream _ios = null;

	public boolean isStream() {
		return true;
	}

	/**
	 * Closes and drops pool entries whose appID matches. Entries get 0 when handed out and -1 when
	 * returned, so 0 selects those currently in use. Close errors are swallowed.
	 */
	public static synchronized void removeAllconnections(int id){
		if( connectionPool != null ){
			try {
				connectionPool.close(id);
			} catch (IOException e) {
			}
		}
	}

	/**
	 * <H2>FilterInputStream</H2>
	 */
	private class FilterInputStream extends InputStream {
		/**
		 * A null in marks the stream closed: close nulls it, ensureOpen then throws on reads, and
		 * chkOpen lets mark and markSupported quietly do nothing.
		 */
		protected InputStream in;

		protected FilterInputStream(InputStream in) {
			this.in = in;
		}

		public synchronized void mark(int readlimit) {
			if (this.chkOpen())
				this.in.mark(readlimit);
		}

		public boolean markSupported() {
			if (this.chkOpen()) {
				return this.in.markSupported();
			}
			return false;
		}

		public synchronized void reset() throws IOException {
			this.ensureOpen();
			this.in.reset();
		}

		public int available() throws IOException {
			this.ensureOpen();
			return this.in.available();
		}

		public long skip(long bytes) throws IOException {
			this.ensureOpen();
			return this.in.skip(bytes);
		}

		public int read() throws IOException {
			this.ensureOpen();
			return this.in.read();
		}

		public int read(byte b[]) throws IOException {
			this.ensureOpen();
			return this.in.read(b, 0, b.length);
		}

		public int read(byte b[], int off, int len) throws IOException {
			this.ensureOpen();
			return this.in.read(b, off, len);
		}

		public void close() throws IOException {
			if (this.in != null) {
				this.in.close();
				this.in = null;
			}
		}

		protected void ensureOpen() throws IOException {
			if (this.in == null) {
				throw new IOException("already closed");
			}
		}

		protected boolean chkOpen(){
			return this.in != null;
		}
	}

	/**
	 * <H2>BufferedInputStream</H2>
	 */
	private class BufferedInputStream extends FilterInputStream {
		private final static int DEFAULT_BUFFER_SIZE = 1460;
		/**
		 * buf[pos..count) holds the unread bytes; markpos is -1 when no mark is set.
		 */
		protected byte buf[];
		protected int count;
		protected int pos;
		protected int markpos = -1;
		protected int marklimit;

		public BufferedInputStream(InputStream in, int bufsize) {
			super(in);
			if (bufsize <= 0) {
				throw new IllegalArgumentException("buffer size <= 0");
			}
			buf = new byte[bufsize];
		}

		public BufferedInputStream(InputStream in) {
			this(in, DEFAULT_BUFFER_SIZE);
		}

		/**
		 * Drops the buffer after closing the wrapped stream; later calls fail in ensureOpen first.
		 */
		public void close() throws IOException {
			super.close();
			buf = null;
		}

		/**
		 * Grows the buffer when readlimit exceeds it, moving the unread bytes to the front.
		 * Example: length 1460, pos 100, count 300, then mark(2000) gives a 2000-byte buffer with
		 * the 200 unread bytes at 0, pos 0 and markpos 0. marklimit is only stored; refillBuffer
		 * drops the mark when the buffer is full.
		 */
		public synchronized void mark(int readlimit) {
			if (this.chkOpen()) {

				if (buf.length < readlimit) {
					byte newBuf[] = new byte[readlimit];
					count -= pos;
					System.arraycopy(buf, pos, newBuf, 0, count);
					buf = newBuf;
					pos = 0;
				}
				marklimit = readlimit;
				markpos = pos;
			}
		}

		public boolean markSupported() {
			return true;
		}

		/**
		 * Rewinds only within the current buffer; throws if no mark is set or a refill has dropped
		 * it.
		 */
		public synchronized void reset() throws IOException {
			this.ensureOpen();
			if (markpos < 0) {
				throw new IOException("Stream not marked");
			}
			pos = markpos;
		}

		public int available() throws IOException {
			this.ensureOpen();
			return count - pos + in.available();
		}

		/**
		 * When anything is buffered it skips only that, so the count can be less than requested;
		 * only an empty buffer passes the request on to the wrapped stream.
		 */
		public synchronized long skip(long bytes) throws IOException {
			long l;
			this.ensureOpen();
			if (bytes <= 0L) {
				l = 0L;
			} else if (count > pos) {
				int len = count - pos;
				pos = count;
				l = len;
			} else {
				pos = 0;
				count = 0;
				l = in.skip(bytes);
			}
			return l;
		}

		/**
		 * Refills at most once; if the refill adds nothing, pos still equals count and -1 is
		 * returned.
		 */
		public synchronized int read() throws IOException {
			this.ensureOpen();
			if (pos == count) {
				refillBuffer(1);
				if (pos == count) {
					return -1;
				}
			}
			return buf[pos++] & 0xFF;
		}

		/**
		 * Requests at least as large as the buffer bypass it when it is empty. Otherwise a refill
		 * reads at most one bufferful, and the call returns no more than is buffered, so buffered
		 * and fresh bytes are never mixed in one call.
		 */
		public synchronized int read(byte buf[], int offset, int len)
				throws IOException {
			this.ensureOpen();
			if (len == 0) {
				len = 0;
			} else {

				if (pos == count) {
					if (len >= this.buf.length) {
						len = in.read(buf, offset, len);
						return len;
					}

					refillBuffer(len);

					if (pos == count) {
						len = -1;
						return len;
					}
				}

				int available = count - pos;
				if (len <= available) {
					System.arraycopy(this.buf, pos, buf, offset, len);
					pos += len;
				} else {
					System.arraycopy(this.buf, pos, buf, offset, available);
					pos = count;
					len = available;
				}
			}
			return len;
		}

		/**
		 * Precondition pos == count, checked at run time. With no mark, or a full buffer,
		 * everything is discarded and the mark is dropped; otherwise the marked bytes slide to the
		 * front: markpos 50, count 200 moves 150 bytes, giving pos 150, count 150 and markpos 0.
		 * At end of stream count stays unchanged.
		 */
		private void refillBuffer(int bytes) throws IOException {
			int len;
			this.ensureOpen();
			if (pos != count) {
				throw new RuntimeException("pos != count");
			}

			if (markpos < 0 || (count >= buf.length)) {
				pos = 0;
				count = 0;
				markpos = -1;
			} else if (markpos > 0) {
				System.arraycopy(buf, markpos, buf, 0, count - markpos);
				pos -= markpos;
				count -= markpos;
				markpos = 0;
			}

			len = in.read(buf, count, buf.length - count);

			if (len > 0) {
				count += len;
			}
		}
	}

	/** socket open timeout in milliseconds, passed in the connection string */
	private int timeout = 10000;

	/**
	 * Body stream returned by getInputStream: it stops at Content-Length, decodes chunked framing,
	 * or reads until the socket ends when neither is given, and its close releases its reference
	 * on the parent.
	 */
	class InnerInputStream extends InputStream {
		private http parent;

		private byte[] buf_one = new byte[1];

		private InputStream worker;

		/**
		 * Body bytes still expected from Content-Length; ignored when lengthunknown is set.
		 */
		private int left;

		boolean lengthunknown = false;

		/**
		 * getLength returns 0 both for a missing header and for "Content-Length: 0", so the header
		 * lookup tells them apart, and only the missing case reads to end of stream. A non-numeric
		 * length gives -1, and reads then return -1 at once.
		 */
		public InnerInputStream(http parent, InputStream worker) {
			this.parent = parent;
			this.worker = worker;
			this.left = (int) parent.getLength();
			if (left == 0 && parent.getHeaderField("content-length") == null)
				lengthunknown = true;
		}

		/**
		 * Masks the byte to 0..255 so that -1 can only mean end of stream.
		 */
		public synchronized int read() throws IOException {
			int rtn = read(buf_one, 0, 1);

			return (rtn < 0) ? rtn : (buf_one[0] & 0xff);
		}

		public synchronized int read(byte[] buf, int offset, int length)
				throws IOException {

			// Set for the whole call, including early returns, and cleared in finally.
			whileInRead = true;
			try {
				int len, rtn;
				if (chunkedIn) {
					if (chunkleft < 0)
						return -1;

					// Once a chunk is used up, its trailing CRLF and the next size line are read;
					// a size of 0 ends the body and leaves chunkleft at -1 for later calls.
					if (chunkleft == 0) {
						readCRLF(worker);
						chunksize = readChunkSize(worker);
						if (chunksize == 0) {
							chunkleft = -1;
							return -1;
						}
						chunkleft = chunksize;
					}
					// Never reads past the current chunk, so one call returns bytes of at most one
					// chunk.
					if (length <= chunkleft)
						len = worker.read(buf, offset, length);
					else
						len = worker.read(buf, offset, chunkleft);

					chunkleft -= len;

					return len;

				}
				if (lengthunknown) {
					len = worker.read(buf, offset, length);
					return len;
				}

				if (left <= 0)
					return -1;

				// Reads are capped at left: with 10 bytes left and a 4096-byte request only 10 are
				// asked for; once left reaches 0, read returns -1 without touching the socket.
				if (left < length)
					rtn = worker.read(buf, offset, left);
				else
					rtn = worker.read(buf, offset, length);

				if (rtn > 0) {
					left -= rtn;
				}
				return rtn;
			} finally {
				whileInRead = false;
			}

		}

		public int available() throws IOException {
			return worker.available();
		}

		/**
		 * Skips until bytesleft reaches zero, stopping early only when skip returns a negative
		 * count.
		 */
		private void skipFully(InputStream in, int bytesleft)
				throws IOException {
			while (bytesleft > 0) {
				int skipped = (int) in.skip(bytesleft);
				if (skipped < 0) {
					break;
				}
				bytesleft -= skipped;
			}
		}

		/**
		 * If the body was not read to its end (chunked before the final chunk, unknown length, or
		 * bytes left), the socket still holds unread data, so it is marked for closing instead of
		 * reuse. parent is cleared so a second close releases nothing.
		 */
		public void close() throws IOException {
			if (parent != null) {
				if (chunkedIn ? chunkleft >= 0 : (lengthunknown || left > 0))
					closeConnection = true;
				this.parent.realClose();
				this.parent = null;
			}
		}

	}

	/**
	 * Request-body buffer: bytes are kept in memory, sent by connect after the request head and
	 * counted for the default Content-Length; flush sends the request once any byte is written,
	 * and close releases the stream's reference.
	 */
	class InnerOutputStream extends OutputStream {
		http parent;
		private ByteArrayOutputStream _output;

		public InnerOutputStream(http parent) {
			this._output = new ByteArrayOutputStream();
			this.parent = parent;
		}

		/**
		 * Only the single-byte write is overridden, so array writes arrive here one byte at a time
		 * through OutputStream's defaults.
		 */
		public synchronized void write(int b) throws IOException {
			_output.write(b);

		}

		public void flush() throws IOException {
			if (this._output.size() > 0)
				connect();
		}

		public byte[] toByteArray() {
			return this._output.toByteArray();
		}

		public int size() {
			return this._output.size();
		}

		/**
		 * Flushes first so a non-empty body is sent before the reference is released; a second
		 * close only flushes.
		 */
		public void close() throws IOException {
			try {
				this.flush();
				if (this.parent != null) {
					this.parent.realClose();
					this.parent = null;
				}
			} catch (NullPointerException npe) {
				throw new IOException("socket is already closed");
			}
		}
	}

	/**
	 * Pool of at most ten socket entries, each lent to one request at a time; entries are found by
	 * host and port, reopened on demand, and dropped once their socket has been closed.
	 */
	public class HttpConnectionManager {
		/**
		 * Entries in insertion order; every search scans from the front.
		 */
		private Vector _conns;
		private int _maxConns;

		final static int DEFAULT_MAX_CONNECTION = 10;

		HttpConnectionManager() {
			_conns = new Vector();
			_maxConns = DEFAULT_MAX_CONNECTION;
		}

		HttpConnectionManager(int maxConnection) {
			_conns = new Vector(maxConnection);
			_maxConns = DEFAULT_MAX_CONNECTION;
		}

		/**
		 * Tries three ways in order: an idle entry with the same host and port; a new socket while
		 * fewer than ten exist; otherwise the first idle entry, whatever its host, is closed,
		 * removed and reopened with the new connection string. A failed open in the second step is
		 * only printed and falls through to the third; with every entry busy it throws.
		 */
		synchronized HttpConnectionEntry getConnection(String host, int port,
				String connString) throws IOException {
			int numOfConnection = _conns.size();
			Enumeration connEnum;

			/* existed connections */
			if (numOfConnection > 0) {
				connEnum = _conns.elements();
				while (connEnum.hasMoreElements()) {
					HttpConnectionEntry hce = (HttpConnectionEntry) connEnum
							.nextElement();

					if (!hce.inUse) {
						if (host.equals(hce.host) && port == hce.port) {
							hce.inUse = true;
							hce.appID = 0;
							return hce;
						}
					}
				}
			}

			/* create new connections */
			if (numOfConnection < _maxConns) {
				try {
					// Socket not opened
					HttpConnectionEntry hce = new HttpConnectionEntry();

					hce.soc = findSchemeSecure("socket://"+connString);
					hce.out = new DataOutputStream(hce.soc.getOutputStream());
					hce.in = new BufferedInputStream(hce.soc.getInputStream());

					hce.host = host;
					hce.port = port;
					hce.connString = connString;
					hce.inUse = true;
					hce.appID = 0;
					_conns.addElement(hce);
					return hce;
				} catch (Exception e) {
					System.out.println(connString + "Socket open error:"
							+ "cur_num(" + numOfConnection + ")" + " < "
							+ "max_num(" + _maxConns + ")");
					System.out.println("Exception:" + e);
				}
			}

			/* replace unused connections */
			if (numOfConnection > 0) {
				connEnum = _conns.elements();
				while (connEnum.hasMoreElements()) {
					HttpConnectionEntry hce = (HttpConnectionEntry) connEnum
							.nextElement();

					if (hce.inUse)
						continue;

					try {
						if (hce.in != null) {
							try {
								hce.in.close();
							} catch (IOException ioe) {
							}
							hce.in = null;
						}
						if (hce.out != null) {
							try {
								hce.out.close();
							} catch (IOException ioe) {
							}
							hce.out = null;
						}
						if (hce.soc != null) {
							try {
								hce.soc.close();
							} catch (IOException ioe) {
							}
							hce.soc = null;
						}
						// Socket not opened
						_conns.removeElement(hce);

						// The entry was already removed above, so if this open fails it is gone
						// from the pool.
						hce.soc = findSchemeSecure("socket://"+connString);
						hce.out = new DataOutputStream(hce.soc.getOutputStream());
						hce.in = new BufferedInputStream(hce.soc.getInputStream());

						hce.host = host;
						hce.port = port;
						hce.connString = connString;
						hce.inUse = true;
						hce.appID = 0;
						_conns.addElement(hce);
						return hce;
					} catch (IOException e) {
						System.out.println("Exception:" + e);
						throw e;
					}
				}
			}

			// throw off the exception
			throw new IOException("all connection in use");
		}

		/**
		 * Marks the entry idle with appID -1. An entry whose socket and streams disconnect has all
		 * nulled is dropped instead of kept. Returning an idle entry, or one no longer in the
		 * pool, throws; the latter prints the pool table first.
		 */
		synchronized void returnConnection(HttpConnectionEntry rtnConn)
				throws IOException {
			int numOfConnection = _conns.size();
			Enumeration connEnum;

			if (numOfConnection > 0) {
				connEnum = _conns.elements();
				while (connEnum.hasMoreElements()) {
					HttpConnectionEntry hce = (HttpConnectionEntry) connEnum
							.nextElement();

					if (hce == rtnConn) {
						if (!hce.inUse)
							throw new IOException(
									"return not in use connection");
						else {
							hce.inUse = false;
							hce.appID = -1;
							if (hce.soc == null && hce.in == null
									&& hce.out == null)
								_conns.removeElement(hce);
							return;
						}
					}
				}
			}

			dump();

			throw new IOException("Connection not found");
		}

		// debug purpose
		public synchronized void dump() {
			int numOfConnection = _conns.size();
			Enumeration connEnum;

			System.out.println("---------------------------------------------");
			System.out
					.println("host\t\tport\tconnStr\tinUse\tappID\tsoc\tin\tout\t");
			if (numOfConnection > 0) {
				connEnum = _conns.elements();
				while (connEnum.hasMoreElements()) {
					HttpConnectionEntry hce = (HttpConnectionEntry) connEnum
							.nextElement();

					System.out
							.println(hce.host
									+ "\t"
									+ hce.port
									+ ""
									+ "\t"
									+ hce.connString
									+ ""
									+ "\t"
									+ hce.inUse
									+ "\t"
									+ hce.appID
									+ "\t"
									+ ((hce.soc == null) ? "null" : Integer
											.toHexString(hce.soc.hashCode()))
									+ "\t"
									+ ((hce.in == null) ? "null" : Integer
											.toHexString(hce.in.hashCode()))
									+ "\t"
									+ ((hce.out == null) ? "null" : Integer
											.toHexString(hce.out.hashCode())));

				}
			}
			System.out.println("---------------------------------------------");
		}

		/**
		 * Closes the entry's current streams and socket, ignoring close errors, and reopens from
		 * its stored connString; the same entry object is returned with inUse and appID unchanged.
		 * Open errors are rethrown with the cause's text prefixed.
		 */
		synchronized HttpConnectionEntry reConnect(HttpConnectionEntry reConn)
				throws IOException {
			int numOfConnection = _conns.size();
			Enumeration connEnum;

			if (numOfConnection > 0) {
				connEnum = _conns.elements();
				while (connEnum.hasMoreElements()) {
					HttpConnectionEntry hce = (HttpConnectionEntry) connEnum
							.nextElement();

					if (hce == reConn) {
						try {
							hce.in.close();
						} catch (IOException ioe) {
						}
						try {
							hce.in = null;
							try {
								hce.out.close();
							} catch (IOException ioe) {
							}
							hce.out = null;
							try {
								hce.soc.close();
							} catch (IOException ioe) {
							}
							hce.soc = null;
							hce.soc = findSchemeSecure("socket://"
									+ hce.connString);
							hce.out = new DataOutputStream(hce.soc
									.getOutputStream());
							hce.in = new BufferedInputStream(hce.soc
									.getInputStream());
							return hce;
						} catch (IOException ioe) {
							throw new IOException("reconnect failed:" + ioe);
						}
					}
				}
			}

			throw new IOException("connection not found");
		}

		/**
		 * Closes every entry, busy or idle, and empties the pool; close errors are printed and do
		 * not stop the loop.
		 */
		public synchronized void reset() throws IOException {
			int numOfConnection = _conns.size();
			Enumeration connEnum;

			if (numOfConnection > 0) {
				// iterate over a copy since entries are removed below
				connEnum = ((Vector) _conns.clone()).elements();
				while (connEnum.hasMoreElements()) {
					HttpConnectionEntry hce = (HttpConnectionEntry) connEnum
							.nextElement();

					if (hce.in != null) {
						try {
							hce.in.close();
						} catch (IOException ioe) {
							System.out.println("close failed:" + ioe);
						}
						hce.in = null;
					}
					if (hce.out != null) {
						try {
							hce.out.close();
						} catch (IOException ioe) {
							System.out.println("close failed:" + ioe);
						}
						hce.out = null;
					}
					if (hce.soc != null) {
						try {
							hce.soc.close();
						} catch (IOException ioe) {
							System.out.println("close failed:" + ioe);
						}
						hce.soc = null;
					}
					hce.inUse = false;
					hce.appID = -1;
					_conns.removeElement(hce);
				}
			}

			return;
		}
		
		/**
		 * Same teardown as reset, limited to entries carrying the given appID.
		 */
		public synchronized void close(int appID) throws IOException{
			int numOfConnection = _conns.size();
			Enumeration connEnum;

			if (numOfConnection > 0) {
				// iterate over a copy since entries are removed below
				connEnum = ((Vector) _conns.clone()).elements();
				while (connEnum.hasMoreElements()) {
					HttpConnectionEntry hce = (HttpConnectionEntry) connEnum
							.nextElement();

					if ( hce.appID == appID ){
						if (hce.in != null) {
							try {
								hce.in.close();
							} catch (IOException ioe) {
								System.out.println("close failed:" + ioe);
							}
							hce.in = null;
						}
						if (hce.out != null) {
							try {
								hce.out.close();
							} catch (IOException ioe) {
								System.out.println("close failed:" + ioe);
							}
							hce.out = null;
						}
						if (hce.soc != null) {
							try {
								hce.soc.close();
							} catch (IOException ioe) {
								System.out.println("close failed:" + ioe);
							}
							hce.soc = null;
						}
						hce.inUse = false;
						hce.appID = -1;
						_conns.removeElement(hce);
						System.out.println("remove socket");	
					}
				}
			}
			
			return;
		}

		/**
		 * One pooled socket: appID is 0 while lent and -1 once returned, host and port are the
		 * match key, connString is what the socket is opened and reopened from, and soc, in and
		 * out are null after a close.
		 */
		private class HttpConnectionEntry {
			int appID;

			boolean inUse;

			String host;

			int port;

			String connString;

			Socket soc;

			DataOutputStream out;

			BufferedInputStream in;
		}
	}

	private native int checkNetwork0() throws IOException;
}
