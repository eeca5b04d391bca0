/*
 * Callback contract delivering a request result together with its raw response body.
 */
package com.ixrorio.hsp.mhg.impl;

/**
 * Response handler interface.
 */
public interface HSPResHandler {
	public abstract void onReceive(Object owner, HSPResult result, byte[] body);
}
