/*
 * Exposes a name, a short type code and a byte form.
 */
package app.key;

public interface Header {

	public String getName();

	public short getType();

	public byte[] toBytes();

}
