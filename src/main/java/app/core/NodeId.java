/*
 * Wraps a byte array as a node identifier, made from given bytes, from a hex string, or from
 * random bytes of a chosen length. Equality and hash follow the array contents, so two instances
 * holding the same bytes match as map keys, and toString and toHexString give the same hex text.
 */
package app.core;

import eu.brisario.base.codec.Hex;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Random;

public class NodeId implements Serializable {
	private static final Random random = new Random();
	private final byte[] bytes;

	public NodeId(byte[] bytes) {
		this.bytes = bytes;
	}

	public NodeId(final String hexString) {
		this.bytes = Hex.decode(hexString);
	}

	public NodeId(final int objectIdLength) {
        bytes = new byte[objectIdLength];
        random.nextBytes(bytes);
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
		NodeId other = (NodeId) obj;
		if (!Arrays.equals(bytes, other.bytes)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(bytes);
	}
}
