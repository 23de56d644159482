/*
 * Describes an entry with a settable key, a version, a type, a value, a NodeRef, lists of values
 * and object ids, and a NodeId.
 */
package app.record;

import app.core.NodeId;
import app.key.NodeRef;

import java.util.List;

public interface Record 
{
    public abstract String getKey();
    void setKey(java.lang.String s);
    public abstract int getVersion();
    public abstract int getType();
    public abstract String getValue();
    public abstract NodeRef getRef();
    public abstract List getValues();
    public abstract List getObjectIds();   
    public abstract NodeId getNodeId();
}
