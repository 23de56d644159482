package app.key;

import eu.brisario.base.geo.Position;

/**
 * The modified time and index have setters; token, position and description are fixed after
 * construction.
 */
public class Slot {
	private Token token;
	private Position position;
	private Header header;
	private int index;
	private long modifiedTime;

	public Slot(Token token, Position position, Header header, int index, long modifiedTime) {
		this.token = token;
		this.position = position;
		this.header = header;
		this.index = index;
		this.modifiedTime = modifiedTime;
	}

	public Token getToken() {
		return token;
	}

	public Position getPosition() {
		return position;
	}

	public Header getDescription() {
		return header;
	}

	public void setModifiedTime(long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public long getModifiedTime() {
		return modifiedTime;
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
		// Folds the 64-bit modified time into an int by XOR of high and low halves; e.g. modified time
		// 2^32+1 hashes like 0.
		result = prime * result + (int) (modifiedTime ^ (modifiedTime >>> 32));
		result = prime * result + ((token == null) ? 0 : token.hashCode());
		result = prime * result + index;
		result = prime * result + ((position == null) ? 0 : position.hashCode());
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
		// A null field equals only a null field; the same rule applies to token and position.
		if (header == null) {
			if (other.header != null) {
				return false;
			}
		} else if (!header.equals(other.header)) {
			return false;
		}
		if (modifiedTime != other.modifiedTime) {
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
		if (position == null) {
			if (other.position != null) {
				return false;
			}
		} else if (!position.equals(other.position)) {
			return false;
		}
		return true;
	}
}
