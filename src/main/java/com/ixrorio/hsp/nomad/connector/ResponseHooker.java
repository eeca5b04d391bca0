/*
 * A callback that may consume a received message before the default response handler.
 */
package com.ixrorio.hsp.nomad.connector;

import com.nhncorp.mrs.address.Address;

public interface ResponseHooker {
	public boolean hook(Address source, byte[] message);
}
