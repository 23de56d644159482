/*
 * Exposes a NodeId and a release call for whatever it provides.
 */
package app.core;

public interface Provider {
	public NodeId getId();

	public void release();
}
