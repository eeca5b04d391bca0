package com.nhncorp.mrs.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * MRSConfig read from an INI file. Each "address = host:port" line, in any section, adds one
 * server address; without ":port" DEFAULT_PORT is used. Lines without '=' (blank lines, section
 * headers), comments starting with ';' or '#' and other keys are skipped.
 */
public class MRSINIConfig extends MRSConfig {

	public MRSINIConfig(File iniFile) throws MRSConfigureException {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(iniFile));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					int equal = line.indexOf('=');
					if (equal < 0 || line.startsWith(";") || line.startsWith("#")
							|| !line.substring(0, equal).trim().equalsIgnoreCase("address")) {
						continue;
					}
					String value = line.substring(equal + 1).trim();
					int colon = value.lastIndexOf(':');
					if (colon < 0) {
						addSocketAddress(new InetSocketAddress(value, DefaultConfigValue.DEFAULT_PORT));
					} else {
						addSocketAddress(new InetSocketAddress(value.substring(0, colon),
								Integer.parseInt(value.substring(colon + 1))));
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new MRSConfigureException("Cannot read " + iniFile + ": " + e.getMessage());
		} catch (IllegalArgumentException e) {
			// a port that is no number or out of range
			throw new MRSConfigureException("Wrong address in " + iniFile + ": " + e.getMessage());
		}
	}
}
