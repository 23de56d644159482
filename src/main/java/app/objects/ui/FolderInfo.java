/*
 * Holds a summary of one folder: name, type, path, object count, NodeRefs, and an optional node id
 * and token list, read through the Record interface. It can be passed through a Parcel or as a
 * Serializable. Both public constructors leave the node id and token list null; only the Parcel
 * constructor can restore them. writeToParcel and the Parcel constructor must keep the same field
 * order, since each reads back exactly what the other wrote.
 */
package app.objects.ui;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.NodeId;
import app.key.NodeRef;
import app.key.Token;
import app.record.Record;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Folder summary exposed as a Record. getKey is the name, getVersion the count, getType the type,
 * getValue the path and getRef the first child.
 */
public class FolderInfo implements Parcelable, Record, Serializable {
	private final String path;
	private final int type;
	private String name;
	private int count;
	private final List objects;
	private final List hashes;
	private final NodeId hash;
	
	@Override
	public String getKey() {
		return name;
	}

	@Override
	public int getVersion() {
		return count;
	}
	
	public void increment() {
		count++;
	}
	
	@Override
	public int getType() {
		return type;
	}

	/**
	 * Child-list form: type is fixed at 5, path is null and count starts at the list size. The
	 * given list itself is kept, so later changes to it show through getValues and getRef.
	 */
	public FolderInfo(String key, List children) {
		this.type = 5;
		this.path = null;
		this.name = key;
		this.count = children.size();
		this.objects = children;
		this.hash = null;
		this.hashes = null;
	}
	
	/**
	 * Summary form: count is taken as given rather than derived from the refs. A non-null
	 * firstObject becomes a one-element list, so getRef can return it.
	 */
	public FolderInfo(int type, String path, String name, int count, NodeRef firstObject) {
		this.type = type;
		this.path = path;
		this.name = name;
		this.count = count;
		if (firstObject != null) {
			this.objects = new ArrayList(1);
			this.objects.add(firstObject);
		}
		else {
			this.objects = null;
		}
		this.hash = null;
		this.hashes = null;
	}
	
	FolderInfo(Parcel in) {
		this.name = in.readString();
		this.type = in.readInt();
		this.path = in.readString();
		this.count = in.readInt();
		// Each optional section is preceded by a flag byte, zero meaning null. The refs follow as
		// a count and then, per ref, a node id and a token, each written as a length int plus
		// bytes.
		if (in.readByte() == (byte) 0) {
			this.objects = null;
		}
		else {
			int length = in.readInt();
			this.objects = new ArrayList(length);
			while (length > 0) {
				// The array is sized from the length int written just before it, so readByteArray
				// gets an array matching the stored bytes.
				byte[] idBytes = new byte[in.readInt()];
				in.readByteArray(idBytes);

				byte[] keyBytes = new byte[in.readInt()];
				in.readByteArray(keyBytes);
				
				objects.add(new NodeRef(new NodeId(idBytes), new Token(keyBytes)));
				length--;
			}
		}
		
		if (in.readByte() == (byte) 0) {
			this.hash = null;
		}
		else {
			byte[] hashBytes = new byte[in.readInt()];
			in.readByteArray(hashBytes);
			this.hash = new NodeId(hashBytes);
		}
		
		if (in.readByte() == (byte) 0) {
			this.hashes = null;
		}
		else {
			int length = in.readInt();
			this.hashes = new ArrayList(length);
			while (length > 0) {
				byte[] keyBytes = new byte[in.readInt()];
				in.readByteArray(keyBytes);

				hashes.add(new Token(keyBytes));
				length--;
			}
		}
	}

	@Override
	public NodeRef getRef() {
		return (this.objects == null ? null : (NodeRef) this.objects.get(0));
	}
	
	@Override
	public String getValue() {
		return path;
	}
	
	@Override
	public List getValues() {
		return objects;
	}
	
	@Override
	public List getObjectIds() {
		return hashes;
	}

	@Override
	public NodeId getNodeId() {
		return hash;
	}
	
	@Override
	public void setKey(String key) {
		name = key;
	}
	
	/**
	 * Replaces whatever refs are held with the single given one, which changes what getRef
	 * returns. The list must be non-null, so this only works on instances that hold objects.
	 */
	public void setNodeRef(NodeRef ref) {
		objects.clear();
		objects.add(ref);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeInt(type);
		out.writeString(path);
		out.writeInt(count);
		if (objects == null) {
			out.writeByte((byte) 0);
		}
		else {
			out.writeByte((byte) 1);
			out.writeInt(objects.size());
			for (Iterator it = objects.iterator(); it.hasNext();) {
				NodeRef ref = (NodeRef) it.next();
				out.writeInt(ref.getNodeId().getBytes().length);
				out.writeByteArray(ref.getNodeId().getBytes());
				out.writeInt(ref.getToken().getBytes().length);
				out.writeByteArray(ref.getToken().getBytes());
			}
		}
		
		if (hash == null) {
			out.writeByte((byte) 0);
		}
		else {
			out.writeByte((byte) 1);
			out.writeInt(hash.getBytes().length);
			out.writeByteArray(hash.getBytes());
		}
		
		if (hashes == null) {
			out.writeByte((byte) 0);
		}
		else {
			out.writeByte((byte) 1);
			out.writeInt(hashes.size());
			for (Iterator it = hashes.iterator(); it.hasNext();) {
				Token token = (Token) it.next();
				out.writeInt(token.getBytes().length);
				out.writeByteArray(token.getBytes());
			}
		}
	}

    /**
     * Android looks up this static CREATOR field when rebuilding the object from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new FolderCreator();
}
