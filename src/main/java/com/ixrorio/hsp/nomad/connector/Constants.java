/*
 * Holds the fixed version strings for the connector, which ConnectionManager logs when it is
 * constructed.
 */
package com.ixrorio.hsp.nomad.connector;

import com.ixrorio.hsp.util.Version;

/**
 * 현재 Connector의 Version을 명시한다.
 *
 */
public class Constants extends Version {
	public static final String VERSION = "1.2";
	public static final String BUILD_NUMBER = "121";
	public static final String BUILD_DATE = "2011.09.13";
	public static final String DESCRIPTION = "10868";
}
