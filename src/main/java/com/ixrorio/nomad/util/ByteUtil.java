package com.ixrorio.nomad.util;

import java.util.Vector;

/**
 * Byte conversions: hex text, the Vector of Byte that XDR byte fields hold, and fixed-size
 * chunks.
 */
public class ByteUtil {
	private static final String HEX = "0123456789ABCDEF";

	/**
	 * Two upper-case hex digits per byte; null gives "".
	 */
	public static String toHexString(byte[] data) {
		if (data == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
		}
		return sb.toString();
	}

	/**
	 * Reverse of toHexString for radix 16: each byte takes as many digits as 255 needs in the
	 * radix, e.g. "0AFF" gives {0x0A, 0xFF}.
	 */
	public static byte[] toBytes(String digits, int radix) {
		int width = Integer.toString(255, radix).length();
		byte[] result = new byte[digits.length() / width];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(digits.substring(i * width, (i + 1) * width), radix);
		}
		return result;
	}

	public static Vector toVector(byte[] data) {
		Vector vector = new Vector(data.length);
		for (byte b : data) {
			vector.add(b);
		}
		return vector;
	}

	/**
	 * null gives null (logout and device reset save "no auto-login data" this way).
	 */
	public static byte[] toByte(Vector vector) {
		if (vector == null) {
			return null;
		}
		byte[] result = new byte[vector.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((Number) vector.get(i)).byteValue();
		}
		return result;
	}

	/**
	 * Cuts data into pieces of chunkSize bytes; the last piece holds the rest.
	 */
	public static byte[][] split(byte[] data, int chunkSize) {
		byte[][] chunks = new byte[(data.length + chunkSize - 1) / chunkSize][];
		for (int i = 0; i < chunks.length; i++) {
			int from = i * chunkSize;
			chunks[i] = new byte[Math.min(chunkSize, data.length - from)];
			System.arraycopy(data, from, chunks[i], 0, chunks[i].length);
		}
		return chunks;
	}

	public static byte[] join(byte[][] chunks) {
		int length = 0;
		for (byte[] chunk : chunks) {
			length += chunk.length;
		}
		byte[] result = new byte[length];
		int offset = 0;
		for (byte[] chunk : chunks) {
			System.arraycopy(chunk, 0, result, offset, chunk.length);
			offset += chunk.length;
		}
		return result;
	}
}
