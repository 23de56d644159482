/*
 * A provider that reports the node id given at construction; release does nothing.
 */
package app.service;

import app.core.Provider;
import app.core.NodeId;

public class ConnectionHolder implements Provider {

    private NodeId target;

    public ConnectionHolder(NodeId target) {
        this.target = target;
    }

    @Override
    public NodeId getId() {
        return target;
    }

    @Override
    public void release() {
    }
}
