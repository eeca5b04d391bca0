/*
 * Resolves a host name to an IPv4 address packed into an int, high byte first, or -1 on failure.
 * Numeric and localhost names are converted directly. Other names are first looked up in a native
 * saved table, then sent to DNS servers through resolve, and each answer is added to that table.
 * getHostIP sets the shared static dns_timeout before resolve reads it.
 */
package com.telteza.io;

import org.welrerio.msf.io.Message;
import org.welrerio.msf.io.Socket;
import org.welrerio.msf.io.URL;

public class host {

	final static long DNS_TIMEOUT = 5000;
	private static long dns_timeout = DNS_TIMEOUT;

	protected static int getHostIP(String hostname) {
		int ip = 0;
		boolean noNameServer = false;
		if (hostname == null) {
			ip = -1;
		} else {
			// A leading digit marks a dotted numeric address, which is converted without any
			// lookup.
			char c = hostname.charAt(0);
			if (c >= '0' && c <= '9')
				ip = convert(hostname);
			else if (hostname.equals("localhost"))
				ip = convert("127.0.0.1");
			else {
				ip = getSavedIP(hostname);
				if (ip != -1)
					return ip;
				int i;
				try {
					dns_timeout = getDNSTimeout();
					dns_timeout *= 1000; // change to ms
				} catch (Exception e) {
					// ignore;
				}
				// The native value is in seconds. If getDNSTimeout throws, the previous value
				// stays, and a negative value falls back to 5000 ms.
				if (dns_timeout < 0)
					dns_timeout = DNS_TIMEOUT;
				// The three attempts ask server index 0, then index 0 again, then index 1.
				for (i = 0; i < 3; i++) {
					if (i >= 1)
						ip = getDNSServerIP(i - 1);
					else
						ip = getDNSServerIP(i);
					if (ip == -1) {
						noNameServer = true;
						ip = getDefaultDNSServerIP();
						if (ip == -1)
							return -1;
					}
					int iparr[] = new int[5];
					int ttlarr[] = new int[5];
					int cnt = resolve(hostname, ip, iparr, ttlarr);
					if (cnt > 0) {
						addIntoHostTable(hostname, iparr, ttlarr, cnt);
						ip = iparr[0];
						return ip;
					}
					// Once the lookup has fallen back to the default server, a single failed query
					// ends it with no further attempts.
					if (noNameServer)
						return -1;
				}
				return -1;
			}
		}

		return ip;
	};

	private static int iparr[] = new int[5];
	private static int ttlarr[] = new int[5];

	private static synchronized int resolve(String hostname, int serverip,
			int[] iparr, int ttlarr[]) {
		String cmd = "datagram://:53" + "/rw/" + dns_timeout;
		String serverStr = ((serverip >> 24) & 0xff) + "."
				+ ((serverip >> 16) & 0xff) + "." + ((serverip >> 8) & 0xff)
				+ "." + (serverip & 0xff) + ":53";
		byte buf[] = new byte[1024];
		Message msg;
		Socket sock = null;
		int len = 0;
		try {
			msg = new Message(serverStr, buf);
			len = mkquery(hostname, msg.getData(), msg.getLength());
			if (len <= 0)
				return -1;
			msg.setLength(len);
			sock = URL.find(cmd);
			sock.send(msg);
			// Only the query bytes are sent; the length is then reset to the full buffer so the
			// reply can fill it.
			msg.setLength(msg.getData().length);
			sock.recv(msg);
			len = analysisWithTTL(hostname, msg.getData(), msg.getLength(),
					iparr, ttlarr);

		} catch (Exception ex) {
			// Any exception yields -1, which getHostIP treats the same as no answer.
			len = -1;
		} finally {
			if (sock != null) {
				try {
					sock.close();
				} catch (Exception e) {
				}
			}
		}
		return len;
	}

	private static native int convert(String sIP);

	private static native int getSavedIP(String sName);

	private static native long getDNSTimeout();

	private static native int getDNSServerIP(int index);

	private static native int getDefaultDNSServerIP();

	private static native int mkquery(String hostname, byte[] buf, int buflen);

	private static native int analysisWithTTL(String name, byte[] buf,
			int buflen, int[] a, int[] b);

	private static native void addIntoHostTable(String hostname, int[] ips,
			int[] ttls, int cnt);

}
