package app.photo.gallery.ui;

import android.graphics.Bitmap;

import app.loader.cursor.ObjectCursor;
import app.database.Database;
import app.key.NodeRef;

import eu.brisario.android.commons.decoding.ImageSupplier;

/**
 * Supplies gallery items from a cursor shared with the activity. Every call moves that cursor, so
 * the activity's cursor position follows the last item requested.
 */
class GalleryAdapter implements ImageSupplier
{
  // member variables:
  private final ObjectCursor cursor ;
  private final Database   store ;

  /* constructor: */
  GalleryAdapter( ObjectCursor cursor, Database store )
  {
    this.cursor = cursor ;
    this.store  = store ;
  } // constructor

  /* get count: */
  @Override
  public int getCount()
  {
    return cursor.getCount() ;
  }

  /* navigate to the specified position: */
  NodeRef getMedia( int position )
  {
    cursor.moveToPosition(position);
    return cursor.getSnapshot() ;
  } // getMedia

  /* get path of the media object at the specified position: */
  @Override
  public String getPath( int position )
  {
    cursor.moveToPosition(position);
    byte[] data = store.getData(cursor.getSnapshot());
    // Returns null when the store has no data for the snapshot.
    return data != null ? new String(data) : null;
  } // getPath

  /* get bitmap at specific position: */
  @Override
  public Bitmap getBitmap( int position )
  {
    cursor.moveToPosition( position ) ;
    return store.getPreview( cursor.getSnapshot() ) ;
  } // getBitmap
} // class GalleryAdapter
