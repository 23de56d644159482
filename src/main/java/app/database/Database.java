package app.database;

import app.core.NodeId;
import app.core.Registry;
import app.cursor.Cursor2;
import app.key.NodeRef;
import app.key.Token;
import app.record.Descriptor;
import app.record.Record;
import eu.brisario.base.geo.LatLngKey;

import java.util.Date;
import java.util.List;

/**
 * Also a Registry, so putValue and the ref and value cursors are available here.
 */
public interface Database extends Registry {

	public Descriptor find(NodeId nodeId, Token key);

	public int count();
	public Record firstRecord(boolean sort);
	public List listAll(boolean sort);
	public List findByName(String pattern, boolean fuzzy);
  	/**
  	 * Takes ids as a long array; the sort flag is the same one listAll and firstRecord take.
  	 */
  	public List findByIds(long ids[], boolean sort);
	public void clear();

	/**
	 * Binds a callback to one NodeId and Token pair.
	 */
	public void register(NodeId uRotNull, Token knopfRot, Callback cb);

	public void put(NodeId nodeId, Token key, String name, String label);


	public boolean update2(NodeId rec, String name, Date now, boolean b, LatLngKey cfg);

	/**
	 * encode yields bytes for a NodeRef; decode returns an untyped Object for one.
	 */
	public byte[] encode(NodeRef ref);

	public List listPending(boolean b);

	public boolean insert(NodeId nodeId, String key, Date date, boolean pending, LatLngKey cfg2);

	public Cursor2 openCursor(NodeId ref);
	public Cursor2 getCursor(Record record);

	public Cursor2 openCursorAt(int position);

	public Object getValue(NodeId nodeId, Token token);

	public Cursor2 getRecordCursor(Record record);

	public Cursor2 openRecordCursor(Record record, boolean recursive);

	public Object decode(NodeRef ref);
	public List listDeleted(boolean reset);

}
