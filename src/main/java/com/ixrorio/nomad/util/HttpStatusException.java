package com.ixrorio.nomad.util;

/**
 * An HTTP answer whose status is not the expected one; the status tells the caller what went
 * wrong (413 too large, 408 time-out, ...).
 */
public class HttpStatusException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int status;

	public HttpStatusException(int status) {
		super("HTTP status " + status);
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
