package com.ixrorio.nomad.util;

import java.util.Base64;

/**
 * Standard Base64 of raw bytes, giving the encoded ASCII bytes.
 */
public class NHNBase64 {

	public static byte[] encode(byte[] data) {
		return Base64.getEncoder().encode(data);
	}
}
