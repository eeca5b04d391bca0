package com.nhncorp.mrs.message;

import java.io.Serializable;
import java.util.List;

/**
 * A framed MRS message: the 8-byte header, then (for data messages) the addresses, then the body.
 */
public interface Message extends Serializable {
	byte[] getHeader();

	byte[] getBody();

	/**
	 * The sections in wire order, ready to be written one after the other.
	 */
	List<byte[]> toListOfByteArray();
}
