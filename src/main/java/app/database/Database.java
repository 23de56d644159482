package app.database;

import android.graphics.Bitmap;

import app.core.NodeId;
import app.core.Registry;
import app.key.NodeRef;
import app.key.Token;
import app.loader.cursor.ObjectCursor;
import app.objects.ui.FolderInfo;
import app.record.Descriptor;
import app.record.Record;
import eu.brisario.base.geo.LatLngKey;
import eu.brisario.files.FileException;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * Also a Registry, so removeObject and the ref and pair cursors are available here.
 */
public interface Database extends Registry {

	public Descriptor getDescriptor(NodeId nodeId, Token key) throws FileException;

	public int getObjectCount();
	public FolderInfo allFolder(boolean geoOnly);
	public List getLocationFolders(boolean geoOnly);
	public List getDateFolders(String format, boolean geoOnly);
  	/**
  	 * Takes the spans as a long array in milliseconds; the flag is the same one allFolder takes.
  	 */
  	public List getAgeFolders(long spans[], boolean geoOnly);
	public void shutdown();

	/**
	 * Loads the picture of one NodeId and Token pair in the background and hands it to the
	 * callback.
	 */
	public void requestPicture(NodeId nodeId, Token token, Callback cb);

	public void setPlace(NodeId nodeId, Token key, String place, String country);


	public boolean putVideo(NodeId nodeId, String path, Date date, boolean dateFlag, LatLngKey latLng);

	/**
	 * getData yields the stored bytes for a NodeRef; getPreview returns its preview picture.
	 */
	public byte[] getData(NodeRef ref);

	public List getCountryFolders(boolean geoOnly);

	public boolean putPhoto(NodeId nodeId, String path, Date date, boolean dateFlag, LatLngKey latLng);

	public ObjectCursor queryNode(NodeId nodeId);
	public ObjectCursor query(Record filter);

	public ObjectCursor queryUnresolvedPlaces(int limit);

	public Bitmap getPreview(NodeId nodeId, Token token) throws IOException;

	public ObjectCursor queryGeo(Record filter);

	public ObjectCursor query(Record filter, boolean geoOnly);

	public Bitmap getPreview(NodeRef ref);
	public List getPlaceFolders(boolean geoOnly);

}
