package com.nhncorp.mrs;

/**
 * An MRS object (address, message, socket) that cannot be built from the given values.
 */
public class IllegalMRSObjectException extends Exception {
	private static final long serialVersionUID = 2417393312386224810L;

	public IllegalMRSObjectException() {
		super();
	}

	public IllegalMRSObjectException(String message) {
		super(message);
	}
}
