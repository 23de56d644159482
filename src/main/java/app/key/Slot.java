package app.key;

import eu.brisario.base.geo.Position;

/**
 * The modified time and index have setters; token, position and description are fixed after
 * construction.
 */
public class Slot {
	private Token token;
	private Position address;
	private Header header;
	private int index;
	private long position;

	public Slot(Token token, Position address, Header header, int index, long position) {
		this.token = token;
		this.address = address;
		this.header = header;
		this.index = index;
		this.position = position;
	}

	public Token getToken() {
		return token;
	}

	public Position getPosition() {
		return address;
	}

	public Header getDescription() {
		return header;
	}

	public void setModifiedTime(long position) {
		this.position = position;
	}

	public long getModifiedTime() {
		return position;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Hash and equals use all five fields, including the settable modified time and index, so changing
	 * those while a Slot is in a HashMap or HashSet makes it unfindable.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((header == null) ? 0 : header.hashCode());
		// Folds the 64-bit position into an int by XOR of high and low halves; e.g. position
		// 2^32+1 hashes like 0.
		result = prime * result + (int) (position ^ (position >>> 32));
		result = prime * result + ((token == null) ? 0 : token.hashCode());
		result = prime * result + index;
		result = prime * result + ((address == null) ? 0 : address.hashCode());
		return result;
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
		Slot other = (Slot) obj;
		// A null field equals only a null field; the same rule applies to token and address.
		if (header == null) {
			if (other.header != null) {
				return false;
			}
		} else if (!header.equals(other.header)) {
			return false;
		}
		if (position != other.position) {
			return false;
		}
		if (token == null) {
			if (other.token != null) {
				return false;
			}
		} else if (!token.equals(other.token)) {
			return false;
		}
		if (index != other.index) {
			return false;
		}
		if (address == null) {
			if (other.address != null) {
				return false;
			}
		} else if (!address.equals(other.address)) {
			return false;
		}
		return true;
	}
}
