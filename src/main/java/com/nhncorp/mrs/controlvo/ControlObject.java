package com.nhncorp.mrs.controlvo;

/**
 * The body of a control message.
 */
public interface ControlObject {
	/**
	 * The object in its wire form: the message id in the first four bytes, then its fields.
	 */
	byte[] getBytesAsXDRFormat();
}
