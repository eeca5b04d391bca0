package com.ixrorio.hsp.payment.googlecheckout.security;

import java.security.SecureRandom;
import java.util.HashSet;

/**
 * Nonces sent with purchase information requests. A notice is accepted only with a nonce made
 * here; the known nonces also go to the store gateway, which checks the signed data.
 */
public class NonceGenerator {
	private static final SecureRandom RANDOM = new SecureRandom();
	private static HashSet<Long> knownNonces = new HashSet<Long>();

	public static synchronized long generateNonce() {
		long nonce = RANDOM.nextLong();
		knownNonces.add(nonce);
		return nonce;
	}

	public static synchronized boolean isNonceKnown(long nonce) {
		return knownNonces.contains(nonce);
	}

	public static synchronized HashSet<Long> getKnownNonces() {
		return new HashSet<Long>(knownNonces);
	}
}
