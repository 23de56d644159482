/*
 * Holds one stored item's metadata: its NodeId, Slot, a timestamp, a name, a label, raw payload
 * bytes and int flags, all fixed at construction; only the NodeId, Slot, name and label have
 * getters.
 */
package app.record;

import app.core.NodeId;
import app.key.Slot;

import java.io.Serializable;

public class Descriptor implements Serializable {
		
	private final NodeId nodeId;
	private final Slot key;
	private final long timestamp;
	private final String name;
	private final String label;
	private final byte[] payload;
	private final int flags;

	public Descriptor(NodeId nodeId, Slot key, long timestamp, String name, String label, byte[] payload,
			int flags) {
		this.nodeId = nodeId;
		this.key = key;
		this.timestamp = timestamp;
		this.name = name;
		this.label = label;
		this.payload = payload;
		this.flags = flags;
	}

	public NodeId getNodeId() {
		return nodeId;
	}

	public Slot getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

}
