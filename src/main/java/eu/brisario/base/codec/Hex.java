/*
 * Converts bytes to lower-case hex text and back, high nibble first, so one byte is always two
 * characters.
 */
package eu.brisario.base.codec;

/**
 * Lower-case hexadecimal text for byte arrays, two characters a byte.
 */
public final class Hex {
	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	private Hex() {
	}

	public static String encode(byte[] bytes) {
		char[] text = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask clears the sign bits the shift keeps for negative bytes; -1 gives "ff", not
			// a negative index.
			text[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0f];
			text[2 * i + 1] = DIGITS[bytes[i] & 0x0f];
		}
		return new String(text);
	}

	public static byte[] decode(String text) {
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// An odd length rounds down, so the last character is ignored; "abc" gives one byte.
			bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
