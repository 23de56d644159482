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
			text[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0f];
			text[2 * i + 1] = DIGITS[bytes[i] & 0x0f];
		}
		return new String(text);
	}

	/**
	 * An odd length or a character that is no hex digit throws IllegalArgumentException.
	 */
	public static byte[] decode(String text) {
		if (text.length() % 2 != 0) {
			throw new IllegalArgumentException("Odd hex length: " + text.length());
		}
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(text.charAt(2 * i), 16);
			int low = Character.digit(text.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("Not a hex digit in: " + text);
			}
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}
}
