package com.nhncorp.mrs.config;

/**
 * A configuration that cannot be read or holds a wrong value.
 */
public class MRSConfigureException extends Exception {
	private static final long serialVersionUID = 8125707271318230139L;

	public MRSConfigureException(String message) {
		super(message);
	}
}
