package com.nhncorp.mrs.address;

/**
 * A socket address that another socket of the same environment already uses.
 */
public class AddressDuplicationException extends Exception {
	private static final long serialVersionUID = -6160410978722374618L;

	public AddressDuplicationException(String message) {
		super(message);
	}
}
