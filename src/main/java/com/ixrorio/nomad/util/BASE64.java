/*
 * Wraps java.util.Base64, choosing the encoder and decoder on each call from the flag fixed at
 * construction.
 */
package com.ixrorio.nomad.util;

import java.nio.charset.Charset;
import java.util.Base64;

/**
 * Base64 of UTF-8 text, with the standard alphabet or, when urlSafe, the URL-safe one ('-', '_').
 */
public class BASE64 {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final boolean urlSafe;

	public BASE64() {
		this(false);
	}

	public BASE64(boolean urlSafe) {
		this.urlSafe = urlSafe;
	}

	public String encode(String text) {
		Base64.Encoder encoder = urlSafe ? Base64.getUrlEncoder() : Base64.getEncoder();
		return encoder.encodeToString(text.getBytes(UTF8));
	}

	/**
	 * Input outside the chosen alphabet, such as '-' for the standard decoder, makes decode throw
	 * IllegalArgumentException; the decoded bytes are read as UTF-8.
	 */
	public String decodeAsString(String encoded) {
		Base64.Decoder decoder = urlSafe ? Base64.getUrlDecoder() : Base64.getDecoder();
		return new String(decoder.decode(encoded), UTF8);
	}
}
