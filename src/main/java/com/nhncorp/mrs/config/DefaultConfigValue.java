/*
 * Package-visible static defaults for session settings: a port, a sequence range, connection
 * retries, timeout, reconnect term and two flags.
 */
package com.nhncorp.mrs.config;

public class DefaultConfigValue {
    // session config
    static int DEFAULT_PORT = 1010;

    static int SEQUENCE_LOWER = 10000;
    static int SEQUENCE_HIGHER = 65535;

    static int MAX_RETRY_CONNECT = 3;
    static int CONNECTION_TIMEOUT = 1000;
    static int RECONNECT_TERM = 10000;

    static int ORDERED = 0;
    static int NO_DELAY = 0;
}
