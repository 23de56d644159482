/*
 * Holds a four-byte identifier that is compared and hashed by content and printed as hex. It is
 * made from an array, from a hex string, or from random bytes drawn from one Random that all
 * instances share.
 */
package app.key;

import eu.brisario.base.codec.Hex;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Random;

public class Token implements Serializable {
	private static final Random random = new Random();
	private final byte[] bytes;
	
	public Token(byte[] bytes) {
		// A four-byte array is kept as passed; a longer one is cut to its first four bytes, and a
		// shorter one makes arraycopy throw.
		if (bytes.length==4)
			this.bytes = bytes;
		else {
			this.bytes = new byte[4];
			System.arraycopy(bytes, 0, this.bytes, 0, 4);
		}
		
	}

	public Token() {
        bytes = new byte[4];
        random.nextBytes(bytes);
	}

	/**
	 * Only the first four decoded bytes are kept, and fewer than four make arraycopy throw.
	 */
	public Token(final String hexString) {
		this.bytes = new byte[4];
		System.arraycopy(Hex.decode(hexString), 0, this.bytes, 0, 4);
	}

	public byte[] getBytes() {
		return bytes;
	}

	@Override
	public String toString() {
		return Hex.encode(bytes);
	}

	public String toHexString() {
		return Hex.encode(bytes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(bytes);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Token other = (Token) obj;
		if (!Arrays.equals(bytes, other.bytes)) {
			return false;
		}
		return true;
	}

}
