/*
 * Stands in for org.welrerio.msf.io.URL of the Java application runtime (not in the repository):
 * it finds the connection a name ("carrier:", "resource:/...") stands for. No such connection is
 * set up on this machine, so every lookup fails as a lookup of an absent connection does; the
 * callers then go on without it (the carrier becomes "BEYOND").
 */
package org.welrerio.msf.io;

import java.io.IOException;

public class URL {
	public static Socket find(String name) throws IOException {
		throw new IOException("no connection: " + name);
	}
}
