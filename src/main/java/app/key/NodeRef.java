/*
 * Pairs a NodeId with a Token as one serializable reference whose equality and hash combine both
 * parts, with a null part equal only to another null part.
 */
package app.key;

import app.core.NodeId;

import java.io.Serializable;

public class NodeRef implements Serializable {
	NodeId nodeId;
	Token token;
	
	public NodeRef(NodeId nodeId, Token token) {
		this.nodeId = nodeId;
		this.token = token;
	}
	
	public NodeId getNodeId() { return nodeId; }
	public Token getToken() { return token; }
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With both parts null the hash is 31*(31*1+0)+0 = 961.
		result = prime * result + ((nodeId == null) ? 0 : nodeId.hashCode());
		result = prime * result + ((token == null) ? 0 : token.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NodeRef other = (NodeRef) obj;
		if (nodeId == null) {
			if (other.nodeId != null)
				return false;
		} else if (!nodeId.equals(other.nodeId))
			return false;
		if (token == null) {
			if (other.token != null)
				return false;
		} else if (!token.equals(other.token))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Unlike equals and hashCode, this needs both parts non-null, and the node id's hex text
		// must be at least eight characters long.
		return "nodeID=" + nodeId.toHexString().substring(0, 8) + "..., objectID="
				+ token.toHexString();
	}

}
