/*
 * Immutable pairing of any value with an int index, both public fields.
 */
package app.cursor.pair;

public class Pair {
	public Pair(Object value, int index) {
		this.value = value;
		this.index = index;
	}

	public final Object value;
	public final int index;
}
