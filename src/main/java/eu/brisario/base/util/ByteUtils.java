package eu.brisario.base.util;

import eu.brisario.base.codec.Hex;

/**
 * Byte array helpers.
 */
public final class ByteUtils {

	private ByteUtils() {
	}

	public static String toHex(byte[] bytes) {
		return Hex.encode(bytes);
	}

	/**
	 * Adds one to the array read as a big-endian unsigned number, in place; all ones wraps to zero.
	 */
	public static void increment(byte[] bytes) {
		for (int i = bytes.length - 1; i >= 0; i--) {
			if (++bytes[i] != 0) {
				return;
			}
		}
	}
}
