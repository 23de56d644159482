/*
 * Shows a swipeable gallery of media objects from a bound storage service, next to an optional map
 * pane that marks the current object's position and can draw a track through the folder's
 * geotagged objects. onCreate picks the object to open from saved state, from a VIEW intent's file
 * path, or from intent extras. onServiceBound then opens a sorted cursor over the folder, finds
 * that object's index and hands a GalleryAdapter to the GalleryView. Each index change sets up the
 * map on first use, moves the marker and refreshes the title, caption and video button. The one
 * cursor field is shared with the adapter, so every adapter call moves the row that
 * getCurrentPath, state saving and position saving read.
 */
package app.photo.gallery.ui;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.resource.ids.ColorIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.loader.cursor.ObjectCursor;
import app.cursor.sort.DateSortField;
import app.cursor.sort.LocationSortField;
import app.cursor.sort.SortedCursor;
import app.cursor.sort.StringSortField;
import app.objects.ui.DeleteEmptyDirDialog;
import app.objects.ui.FolderInfo;
import app.service.ServiceBoundActivity;
import app.database.Database;
import app.date.DateFormatter;
import app.storage.Storage;
import app.key.NodeRef;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerDragListener;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import eu.brisario.android.commons.files.FileUtils;
import eu.brisario.android.commons.gallery.GalleryListener;
import eu.brisario.android.commons.gallery.GalleryView;
import eu.brisario.android.commons.sensors.LocationUtils;
import eu.brisario.exif.ExifFiles;
import eu.brisario.files.FileException;
import eu.brisario.base.geo.LatLngKey;

import org.apache.commons.imaging.ImageReadException;
import org.apache.commons.imaging.ImageWriteException;
import common.base.text.util.Strings;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;

public abstract class AbstractGalleryActivity extends ServiceBoundActivity
                                           implements DialogInterface.OnClickListener,
                                                      View.OnClickListener,
                                                      OnMarkerDragListener,
                                                      OnMarkerClickListener,
                                                      GalleryListener
{
  // member variables:
  public    GoogleMap            map                 =  null  ;
  /**
   * Read only by updatePolyline, which draws a track only when this is true and both the map and
   * mediaStore exist.
   */
  public    boolean              showTrack           =  false ;
  /**
   * Applied once by layoutSplit in onCreate: true gives photo and map equal weight, false gives
   * the photo all the weighted space.
   */
  protected boolean              splitLayout                  ;
  /**
   * Applied to the map once, in initMap, when the map is first obtained; it is 0 unless set before
   * then.
   */
  protected int                  mapType                      ;
  /**
   * Applied by setCaptionVisible in onCreate.
   */
  protected boolean              captionVisible      =  true  ;
  protected GalleryAdapter       adapter                      ;
  /**
   * Type code of the current object, set on each index change and null when its row can't be
   * found; code 3 reads the caption from the file and code 5 shows the video button.
   */
  public    Short                mediaType           =  null  ;
  /**
   * Selects one of six sort fields in applySortMode (0 to 5); any other value calls no sortBy at
   * all.
   */
  private   int                  sortMode                     ;
  /**
   * The same instance is wrapped by the adapter, whose methods move it, so getPosition and
   * getSnapshot here give the row the adapter last visited.
   */
  private   SortedCursor           cursor              =  null  ;      // cursor of images
  /**
   * Null after a VIEW intent until onServiceBound builds one from the file's parent directory.
   */
  private   FolderInfo           folder                       ;
  /**
   * Either a NodeRef (from saved state or extras) or a File (from a VIEW intent); onServiceBound
   * picks its branch by the runtime type.
   */
  private   Object               objectReference              ;
  /**
   * The single draggable marker for the current object's position, or null when none is shown.
   */
  private   Marker               positionMarker      =  null  ;
  /**
   * Null until onServiceBound, so every database call depends on the service being bound first.
   */
  private   Database           mediaStore          =  null  ;
  private   Storage            storage             =  null  ;
  /**
   * The polyline on the map now, or null; updatePolyline removes it before drawing a new one.
   */
  private   Polyline             track               =  null  ;

  /****************************** overwritten methods of Activity **************************/

  /* constructor: */
  public AbstractGalleryActivity( Class serviceClass )
  {
    // Subclasses choose the service class; onServiceBound casts what getService returns to
    // Storage.
    super( serviceClass ) ;
  }

  /* on create: */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate( savedInstanceState ) ;
    // Window features must be requested before setContentView adds content, or Android throws; the
    // overlay lets the photo run under the action bar.
    getWindow().requestFeature( Window.FEATURE_ACTION_BAR_OVERLAY );
    setContentView( LayoutIds.activity_media_gallery ) ;

    // register caption listener
    View caption = findViewById( ViewIds.editCaption ) ;
    // Alpha 120 of 255 makes the caption background about half transparent.
    caption.getBackground().setAlpha(120);
    // A tap on the caption opens the edit dialog through editCaption.
    caption.setOnClickListener( new CaptionClickListener(this) );

    // create object list from intent
    if( savedInstanceState != null &&
        savedInstanceState.getSerializable( "objectReference" ) instanceof NodeRef )
    {
      // A reference restored from saved state wins over the intent, and so do folder and sort mode
      // saved with it, since a VIEW intent has no extras.
      objectReference = (NodeRef)savedInstanceState.getSerializable( "objectReference" );
      folder          = (FolderInfo)savedInstanceState.getSerializable( "objectFolder" );
      sortMode        = savedInstanceState.getInt( "sortMode" );
    } // if
    else if( Intent.ACTION_VIEW.equals(getIntent().getAction()) )
    {
      Uri intentUri =  getIntent().getData();
      // Only the URI's path is kept, so the reference is a File and onServiceBound resolves its
      // folder from the parent directory; sort mode 0 is used.
      objectReference = new File( intentUri.getPath() );
      folder          = null;
      sortMode        = 0;
    } // if
    else
    {
      // Any launch other than VIEW without saved state must carry extras with these three keys.
      objectReference = (NodeRef)getIntent().getExtras().getSerializable( "objectReference" );
      folder          = (FolderInfo)getIntent().getExtras().getSerializable( "objectFolder" );
      sortMode        = getIntent().getExtras().getInt( "sortMode" );
    } // else

    // adapt layout
    layoutSplit( splitLayout ) ;

    // set gallery listener
    GalleryView gallery = (GalleryView)findViewById( ViewIds.gallery_view ) ;
    gallery.addListener( this ) ;

    // adapt caption layout
    setCaptionVisible( captionVisible ) ;

    // initialize action bar
    ActionBar actionBar = getActionBar();
    actionBar.setDisplayShowTitleEnabled(true);
    actionBar.setDisplayHomeAsUpEnabled(true);
    // The same translucent colour goes on all three action bar backgrounds so the photo shows
    // through each.
    actionBar.setBackgroundDrawable(new ColorDrawable( getResources().getColor(ColorIds.transparent_action_bar )) );
    actionBar.setStackedBackgroundDrawable(new ColorDrawable( getResources().getColor(ColorIds.transparent_action_bar )) );
    actionBar.setSplitBackgroundDrawable(new ColorDrawable( getResources().getColor(ColorIds.transparent_action_bar )) );
  } // onCreate

  /**
   * Saves the camera so initMap can restore it the next time the map is set up.
   */
  @Override
  protected void onPause()
  {
    super.onPause() ;

    // store map configuration
    if( map != null )
    {
      // Same preference file and keys that initMap reads back.
      SharedPreferences settings = getSharedPreferences( "PhotoGalleryActivity", MODE_PRIVATE);
      SharedPreferences.Editor editor = settings.edit();
      CameraPosition position = map.getCameraPosition();
      // Coordinates are cast to float because SharedPreferences stores no doubles.
      editor.putFloat( "bearing", position.bearing );
      editor.putFloat( "latitude", (float)position.target.latitude );
      editor.putFloat( "longitude", (float)position.target.longitude );
      editor.putFloat( "tilt", position.tilt );
      editor.putFloat( "zoom", position.zoom );
      // apply updates the in-memory preferences at once and writes to disk in the background.
      editor.apply();
    } // if
  } // onPause

  /* on save instance state: */
  @Override
  protected void onSaveInstanceState( Bundle state )
  {
    super.onSaveInstanceState( state ) ;
    // Before the service binds there is no cursor, so nothing is saved and a recreated activity
    // falls back to its intent.
    if( cursor != null )
    {
      GalleryView gallery = (GalleryView)findViewById( ViewIds.gallery_view ) ;
      // Moves the shared cursor to the shown index, since the adapter may have left it elsewhere,
      // so the snapshot is the object on screen.
      cursor.moveToPosition( gallery.getCurrentIndex() ) ;
      state.putSerializable( "objectReference", cursor.getSnapshot() ) ;
      state.putSerializable( "objectFolder", folder ) ;
      state.putInt( "sortMode", sortMode ) ;
    } // if
  } // onSaveInstanceState

  @Override
  protected void onDestroy()
  {
    super.onDestroy() ;
    if( cursor != null )
      cursor.close() ;
  }

  /* service bound: */
  @Override
  public void onServiceBound()
  {
    // From here on storage and mediaStore are set; both are needed by every later step.
    storage   = getService() ;
    mediaStore = storage.getDatabase() ;

    // initialize cursor and gallery adapter
    int position = 0;
    // Folder branch: query, sort, then search linearly for the reference; with no match, or no
    // reference, the gallery opens at index 0.
    if( objectReference == null || objectReference instanceof NodeRef )
    {
      // The subclass's isGeoOnly decides whether the query is restricted to geotagged objects.
      cursor = new SortedCursor(mediaStore.query(folder,isGeoOnly()),mediaStore);
      // An empty result finishes the activity.
      if( cursor.getCount() == 0 ) finish() ;
      // Sorting comes before the search so the found position is an index in the sorted order the
      // gallery shows.
      applySortMode() ;
      if( objectReference != null )
      {
        while( cursor.moveToNext() )
          if( cursor.getSnapshot().equals( objectReference ) )
          {
            // Example: a reference matching the fourth sorted row gives position 3.
            position = cursor.getPosition() ;
            break ;
          } // while
      } // if
    } // if
    else
    if( objectReference instanceof File )
    {
      // make sure that file exists in database
      File file = (File)objectReference ;
      // Scanning first puts the file into the database so the folder query can find it; a scan
      // failure is ignored and the file may then be missing from the results.
      try { storage.scanFile(file) ; } catch( java.io.IOException ex ) { }

      // initialize cursor
      String path = file.getParentFile().getPath() ;
      // A folder built from the file's parent directory path, so the gallery pages through the
      // file's neighbours.
      folder = new FolderInfo( 1, path, Strings.baseName( path ), 1, null ) ;
      // Unlike the reference branch, this query passes no geoOnly flag.
      cursor = new SortedCursor(mediaStore.query(folder),mediaStore);
      if( cursor.getCount() == 0 ) finish() ;
      applySortMode() ;

      // find cursor position
      while(cursor.moveToNext())
        if( file.equals(new File(new String(cursor.getData()))) )
        {
          position = cursor.getPosition() ;
          break ;
        } // while
    } // else

    // initialize polyline
    if( track == null ) updatePolyline() ;

    // initialize view adapter
    adapter = new GalleryAdapter( cursor, mediaStore ) ;
    GalleryView gallery = (GalleryView)findViewById( ViewIds.gallery_view ) ;
    // Opens the gallery at the found position.
    gallery.setMediaSupplier( adapter, position ) ;

    // register click listener on video button
    findViewById( ViewIds.video ).setOnClickListener( this ) ;
  } // onServiceBound

  /************************************* ClickListener **********************************/
  @Override
  public void onClick( View view )
  {
    // get file
    GalleryView gallery = (GalleryView)findViewById( ViewIds.gallery_view ) ;
    // getMedia moves the shared cursor to the shown index and returns its snapshot; the local
    // cursor below shadows the field.
    NodeRef ref = adapter.getMedia( gallery.getCurrentIndex() );
    ObjectCursor cursor = mediaStore.queryObject( ref ) ;
    if( cursor.moveToFirst() )
      FileUtils.openFile( this, new File( new String( cursor.getData() )) ) ;
    cursor.close() ;
  } // onClick

  /****************************************** Layout ************************************/
  /* adapt layout for split display: */
  protected void layoutSplit( boolean split )
  {
    View photoView = findViewById( ViewIds.gallery_photo ) ;
    View mapView   = findViewById( ViewIds.gallery_map ) ;
    // LinearLayout shares leftover space by weight: 0.5 and 0.5 split it evenly, 1.0 and 0.0 give
    // all of it to the photo.
    if( split )
    {
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)photoView.getLayoutParams() ;
      params.weight = 0.5f ;
      photoView.setLayoutParams( params ) ;
      params = (LinearLayout.LayoutParams)mapView.getLayoutParams() ;
      params.weight = 0.5f ;
      mapView.setLayoutParams( params ) ;
    } // if
    else
    {
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)photoView.getLayoutParams() ;
      params.weight = 1.0f ;
      photoView.setLayoutParams( params ) ;
      params = (LinearLayout.LayoutParams)mapView.getLayoutParams() ;
      params.weight = 0.0f ;
      mapView.setLayoutParams( params ) ;
    } // else

    // refresh gallery at current index
    GalleryView gallery = (GalleryView)findViewById( ViewIds.gallery_view ) ;
    // Re-renders the current item after the resize.
    gallery.navigateTo( gallery.getCurrentIndex() ) ;
  } // layoutSplit

  /* adapt layout for caption visibility: */
  protected void setCaptionVisible( boolean visible )
  {
    View abstractCaption = findViewById( ViewIds.abstractCaption ) ;
    View editCaption     = findViewById( ViewIds.editCaption ) ;
    if( visible )
    {
      abstractCaption.setVisibility( View.VISIBLE ) ;
      editCaption.setVisibility( View.VISIBLE ) ;
    }
    else
    {
      // INVISIBLE hides the caption but keeps its space in the layout.
      abstractCaption.setVisibility( View.INVISIBLE ) ;
      editCaption.setVisibility( View.INVISIBLE ) ;
    }
  } // setCaptionVisible

  /**************************************** position polyline ****************************/
  public void updatePolyline()
  {
    // remove old polyline (if any):
    if( track != null )
    {
      // Removing the old line first keeps at most one track on the map.
      track.remove();
      track = null;
    } // if

    // create new polyline:
    if(   showTrack
       && map != null
       && mediaStore != null )
    {
      // The track uses every geotagged object of the folder in DateSortField(true) order, the same
      // field as sort mode 1, regardless of the gallery's own sort.
      SortedCursor cursor = new SortedCursor(mediaStore.queryGeo(folder),mediaStore);
      cursor.sortBy(new DateSortField(true));

      // Null until the first row; zero rows give no polyline, and the first row fixes colour,
      // width and first point.
      PolylineOptions options = null ;
      while(cursor.moveToNext())
        if( options == null )
        {
          int color = 0 ;
          // Colour is chosen once, by the map type at drawing time, so a later type change needs
          // another updatePolyline call.
          switch( map.getMapType() )
          {
            case GoogleMap.MAP_TYPE_NORMAL :
            case GoogleMap.MAP_TYPE_TERRAIN :
              // Blue at alpha 100 of 255 for the normal and terrain maps.
              color = Color.argb(100,0,0,255);
              break;
            default:
              // Yellow at alpha 150 of 255 for all other map types.
              color = Color.argb(150,255,255,0) ;
              break ;
          }
          options = new PolylineOptions()
                    .add( new LatLng(cursor.getLatitude().doubleValue(),cursor.getLongitude().doubleValue()) )
                    .color( color )
                    .width( 5.0f ) ;
        }
        else
          options.add( new LatLng(cursor.getLatitude().doubleValue(),cursor.getLongitude().doubleValue()) ) ;
      // Closes the local track cursor; the shared field is untouched.
      cursor.close() ;
      if( options != null )
        track = map.addPolyline( options );
    } // if
  } // updatePolyline

  /**************************** GalleryListener interface methods *************************/
  @Override
  public void onIndexChanged( int oldIndex, int newIndex )
  {
    // Called on every change because the map can still be unavailable at first; once set, initMap
    // does nothing.
    initMap() ;

    // get file
    NodeRef ref = adapter.getMedia(newIndex) ;
    // A fresh cursor on the object, used for position, title and type.
    ObjectCursor cursor = mediaStore.queryObject(ref);
    if( !cursor.moveToFirst() )
    {
      // With no row found, marker, title, caption and video button keep their previous state.
      mediaType = null ;
      cursor.close();
    } // if
    else
    {
      mediaType = cursor.getDescriptionType() ;

      // update position marker:
      if(map != null)
      {
        // The old marker goes first, so an object without a position leaves the map without a
        // marker.
        removeMarker() ;
        LatLngKey position = cursor.getLatLng();
        if( position != null )
        {
          LatLng location = new LatLng( position.getLatitude(), position.getLongitude() ) ;

          // The snippet shows the coordinates as "latitude, longitude".
          positionMarker = map.addMarker( new MarkerOptions().position(location)
                                                     .draggable(true)
                                                     .title("Position")
                                                     .snippet(""+location.latitude+", "+location.longitude));
          // animateCamera to a new target keeps the current zoom.
          map.animateCamera(CameraUpdateFactory.newLatLng(location));
        } // if
      } // if

      // update title bar
      updateTitle( newIndex, cursor ) ;

      // update caption
      if( mediaType.shortValue() == 3 )
      {
        TextView view = (TextView)this.findViewById( ViewIds.abstractCaption ) ;
        String   caption ;
        try
        {
          // getPath also moves the shared cursor, to the same index as getMedia above.
          caption = ExifFiles.readCaption( new File(adapter.getPath(newIndex)) ) ;
        }
        catch( Exception exception )
        {
          caption = null ;
        } // catch
        view.setText( caption ) ;
      } // if

      // enable or disable video button:
      if( mediaType.shortValue() == 5 )
        findViewById( ViewIds.video ).setVisibility( View.VISIBLE ) ;
      else
        findViewById( ViewIds.video ).setVisibility( View.INVISIBLE ) ;

      cursor.close();
    } // else

    // tell the subclass about the new selection:
    onSelectionChanged( newIndex, adapter.getCount() ) ;
  } // onIndexChanged

  /* selection changed: */
  /**
   * Called after each index change, with the new index and the number of objects. Subclasses
   * refresh what depends on the current object.
   */
  public void onSelectionChanged( int position, int size )
  {
  } // onSelectionChanged

  /* update title: */
  protected void updateTitle( int newIndex, ObjectCursor cursor )
  {
    // Falls back to the no-date text when there is no date or reading it throws FileException.
    String date = null;
    try
    {
      Date d = cursor.getDateTime();
      if(d != null)
      {
        // Landscape and portrait get different date formats, both in the device's default time
        // zone.
        if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
          date = DateFormatter.formatForLandscape(d,TimeZone.getDefault());
        else
          date = DateFormatter.formatForPortrait(d,TimeZone.getDefault());
      }
      else
        date = getResources().getString(StringIds.uc_no_date);
    }
    catch(FileException exception)
    {
      date = getResources().getString(StringIds.uc_no_date);
    }

    // update location:
    String location = cursor.getPlace();
    String country  = cursor.getCountry();
    if(location == null && country == null)
      location = getResources().getString(StringIds.uc_location_name_not_yet_requested);
    else if(location != null && !location.equals("") && country != null && !country.equals(""))
      location += ", "+country ;
    else if(location == null && country != null && !country.equals(""))
      location = country;
    else if(location != null && !location.equals("") && country == null)
      location = location;
    else
      location = "";

    // update action bar:
    ActionBar actionBar = getActionBar() ;
    if( actionBar != null )
    {
      // Example: index 3 of 12 objects gives "4/12 - " followed by the date.
      actionBar.setTitle(Integer.toString(newIndex+1)+"/"+adapter.getCount()+" - "+date);
      actionBar.setSubtitle(location);
    } // if
  } // updateTitle

  /****************************** OnMarkerDragListener interface methods *******************/
  @Override
  public void onMarkerDragStart( Marker marker )
  {
  }

  /**
   * After an index change the shared cursor sits on the shown object, so the check below compares
   * the dragged marker with that object's stored position.
   */
  @Override
  public void onMarkerDragEnd( Marker marker )
  {
    // ask user whether to save or not:
    ObjectCursor cursor = mediaStore.queryObject(this.cursor.getSnapshot()) ;
    if( cursor.moveToFirst() )
    {
      LatLngKey position       = cursor.getLatLng();
      LatLng    markerPosition = getMarkerPosition() ;
      // Asks only when there is no stored position or it differs, by exact comparison, from the
      // marker.
      if(position == null || position.getLatitude() != markerPosition.latitude || position.getLongitude() != markerPosition.longitude)
        new AlertDialog.Builder(this)
                       .setTitle(StringIds.title_save_geo_position)
                       .setMessage(StringIds.dialog_message_save_position)
                       .setCancelable(false)
                       .setPositiveButton(StringIds.dialog_button_save, this)
                       .setNegativeButton(android.R.string.cancel, null)
                       .create().show();
    } // if
    // Closed on both paths, whether or not a row was found.
    cursor.close() ;
  }

  /**
   * Only onMarkerDragEnd reacts to drags.
   */
  @Override
  public void onMarkerDrag( Marker marker )
  {
  }

  /****************************** OnMarkerClickListener interface methods ******************/
  @Override
  public boolean onMarkerClick( Marker marker )
  {
    // Returning false keeps the map's own handling after the hook.
    onMarkerSelected( marker ) ;
    // false leaves the map's own reaction: it centres the marker and shows its title.
    return false ;
  } // onMarkerClick

  /**
   * A tapped marker. The only marker is the current object's, so the gallery stays at it.
   */
  public void onMarkerSelected( Marker marker )
  {
  } // onMarkerSelected

  /*********************************** save position  ***********************************/
  @Override
  public void onClick( DialogInterface dialogInterface, int i )
  {
    // Handles the save-position dialog; only its positive button has this listener.
    if( i == DialogInterface.BUTTON_POSITIVE ) // save
    {
      // get path
      String path = adapter.getPath( cursor.getPosition() );
      File   old  =  new File(path) ;
      // Example: "photo.jpg" is written to "photo.jpg.gps.jpeg" in the same directory.
      File   tempFile =  new File(old.getParent(),old.getName() + ".gps.jpeg");

      // write Exif into temporary file:
      try
      {
        // Copies the original into the temporary file with the marker's coordinates; the original
        // is unchanged until the rename below.
        ExifFiles.setLocation(old,tempFile,positionMarker.getPosition().latitude,positionMarker.getPosition().longitude);
      }
      catch( ImageReadException ex )
      {
        // On a failure the temporary file is dropped and the original kept, and nothing else is
        // updated.
        Toast.makeText( this, "Error reading photo. Keeping the original file."+ex.getLocalizedMessage(), Toast.LENGTH_LONG ).show() ;
        tempFile.delete();
        return ;
      } // catch
      catch( ImageWriteException ex )
      {
        Toast.makeText( this, "Error writing photo. Keeping the original file."+ex.getLocalizedMessage(), Toast.LENGTH_LONG ).show() ;
        tempFile.delete();
        return ;
      } // catch
      catch( IOException ex )
      {
        Toast.makeText( this, "Error reading/writing photo. Keeping the original file."+ex.getLocalizedMessage(), Toast.LENGTH_LONG ).show() ;
        tempFile.delete();
        return ;
      } // catch

      // overwrite old file if successful:
      if(!tempFile.isFile() || tempFile.length()<=0 ) { tempFile.delete() ; return ; } // if
      // The original is removed first, then the temporary file takes its name.
      old.delete() ;
      tempFile.renameTo( old ) ;

      // notify database:
      try { storage.scanFile(new File(path)) ; } catch( IOException ex ) { Toast.makeText( this, "Error scanning new file. "+ex.getLocalizedMessage(), Toast.LENGTH_LONG ).show() ; }

      // notify media scanner:
      MediaScannerConnection.scanFile( this, new String[] { path }, null, null );

      // update polyline
      updatePolyline() ;
    } // if
  } // onClick

  /** Delete media object */
  public void deleteMedia( NodeRef object )
  {
    // Remembered to restore the view near the same index after the reload.
    int currentPosition = cursor.getPosition() ;
    Database store = getService().getDatabase() ;
    File   file = null ;
    ObjectCursor cursor = store.queryObject( object ) ;
    // Only a row with a stored path leads to deleting a file and the database entry.
    if( cursor.moveToFirst() && cursor.getData() != null )
    {
      // collect information
      file = new File( new String( cursor.getData()) ) ;

      // delete file
      file.delete() ;
      // From here file is the parent directory, checked below for emptiness.
      file = file.getParentFile() ;

      // delete ref
      store.removeObject( object.getNodeId(),object.getToken() ) ;
    } // if
    cursor.close() ;

    // check for empty dir
    String[] subfiles = file != null ? file.list() : null ;
    if( subfiles != null && subfiles.length == 0 )
    {
      // Offers to delete the directory that is now empty.
      DeleteEmptyDirDialog dialog = DeleteEmptyDirDialog.newInstance( file ) ;
      dialog.show( getFragmentManager(), "Delete Empty Directory Dialog" ) ;
    } // if

    // update view
    this.cursor.close() ;
    // Reopened with the same folder and geoOnly flag, then sorted again.
    this.cursor = new SortedCursor(mediaStore.query( folder, isGeoOnly() ),mediaStore);
    // Deleting the last remaining object finishes the activity.
    if( this.cursor.getCount() == 0 ) finish() ;
    applySortMode() ;
    // Example: deleting index 4 of 5 leaves 4 objects, so the cursor moves to the last, index 3.
    if( currentPosition < this.cursor.getCount() ) this.cursor.moveToPosition( currentPosition ) ;
    else this.cursor.moveToLast() ;
    // A new adapter is needed because the old one wraps the closed cursor.
    adapter = new GalleryAdapter( this.cursor, mediaStore ) ;
    GalleryView gallery = (GalleryView)findViewById( ViewIds.gallery_view ) ;
    gallery.setMediaSupplier( adapter, this.cursor.getPosition() ) ;
    updatePolyline() ;
  } // deleteMedia

  /******************************** GPS methods ********************************************/
  /* add a position marker at the current camera target (if none exists): */
  public void addPositionMarker()
  {
    // Keeps at most one marker; an existing one is left where it is.
    if( positionMarker == null )
    {
      // Requires a map, so it must only be called after initMap has obtained one.
      LatLng target = map.getCameraPosition().target ;
      positionMarker = map.addMarker( new MarkerOptions().position(target)
                                                 .draggable(true)
                                                 .title("Position")
                                                 .snippet(""+target.latitude+", "+target.longitude));
    } // if
  } // addPositionMarker

  protected String getCurrentPath()
  {
    // Uses the shared cursor's row, so it gives the shown object only after the adapter last moved
    // to it.
    return adapter.getPath(cursor.getPosition());
  } // getCurrentPath
  
  protected NodeRef getCurrentMedia()
  {
    return cursor.getSnapshot();
  } // getCurrentMedia

  public boolean hasPositionMarker()
  {
    return positionMarker != null;
  } // hasPositionMarker

  protected LatLng getMarkerPosition()
  {
    // Null when no marker is shown.
    return positionMarker == null ? null : positionMarker.getPosition() ;
  } // getMarkerPosition

  public void removeMarker()
  {
    if(positionMarker != null)
    {
      positionMarker.remove();
      positionMarker = null;
    } // if
  } // removeMarker

  /**
   * Passed as geoOnly to Database.query(folder, geoOnly) whenever the cursor of a folder (not of
   * a single file) is opened.
   */
  protected abstract boolean isGeoOnly() ;

  /**
   * Whether the user swipes from object to object. GalleryView handles the swipe itself.
   */
  protected abstract boolean isSwipeEnabled() ;

  /********************************************************************************/
  /* init map: */
  private void initMap()
  {
    // Does all setup only once; later calls return at once when the map exists.
    if( map == null )
    {
      android.app.FragmentManager manager = getFragmentManager() ;
      MapFragment mapFragment = (MapFragment)manager.findFragmentById( ViewIds.gallery_map_fragment );
      if( mapFragment != null )
      {
        // getMap can return null while the map isn't ready; the next index change tries again.
        map = mapFragment.getMap() ;
        if( map != null )
        {
          // Top padding of 45dp in pixels, rounded: density 2.0 gives 90.5, cast to 90.
          map.setPadding(0,(int)(getResources().getDisplayMetrics().density * 45 + 0.5f),0,0);
          UiSettings settings = map.getUiSettings() ;
          settings.setCompassEnabled( true ) ;
          settings.setZoomControlsEnabled( false ) ;

          // initialize map configuration from settings:
          SharedPreferences prefs = getSharedPreferences( "PhotoGalleryActivity", MODE_PRIVATE);
          // The map type is applied before the track colour is chosen in updatePolyline.
          map.setMapType(mapType);

          // The default zoom is 7 below the maximum zoom level, never below 0.
          float defaultZoom = map.getMaxZoomLevel() - 7;
          if(defaultZoom < 0) defaultZoom = 0;
          // The default tilt is getAngleForSpeed applied to the default zoom.
          float defaultTilt = LocationUtils.getAngleForSpeed(defaultZoom);
          // Restores the camera saved by onPause; on a first run it starts at 0,0 with bearing 0.
          CameraPosition position = new CameraPosition( new LatLng( prefs.getFloat("latitude", 0), prefs.getFloat("longitude", 0) ),
                                                        prefs.getFloat("zoom", defaultZoom),
                                                        prefs.getFloat("tilt", defaultTilt),
                                                        prefs.getFloat("bearing", 0));
          map.moveCamera(CameraUpdateFactory.newCameraPosition(position));

          // set map listeners:
          map.setOnMarkerDragListener(this);
          map.setOnMarkerClickListener(this);

          // initialize polyline (if any):
          updatePolyline() ;
        } // if
      } // if
    } // if
  } // initMap

  /************************** sort *********************************************/
  private void applySortMode()
  {
    // Applied only when a cursor is opened or reopened, before its position is used.
    switch( sortMode )
    {
      case 0 :
        // Modes 0 and 1 sort by date, with flag false and true.
        cursor.sortBy(new DateSortField(false));
        break ;
      case 1 :
        cursor.sortBy(new DateSortField(true));
        break ;
      case 2 :
        // Without a bound service, the location sort gets a null location.
        if(getService() != null )
          cursor.sortBy(new LocationSortField(getService().getLocation(),true));
        else
          cursor.sortBy(new LocationSortField(null,true));
        break ;
      case 3 :
        if(getService() != null )
          cursor.sortBy(new LocationSortField(getService().getLocation(),false));
        else
          cursor.sortBy(new LocationSortField(null,false));
        break ;
      case 4 :
        // Modes 4 and 5 use StringSortField, with flag true and false.
        cursor.sortBy(new StringSortField(true));
        break ;
      case 5 :
        cursor.sortBy(new StringSortField(false));
        break ;
    } // switch
  } // applySortMode

  /********************************************************************************/
  /* modify caption:                                                              */
  /********************************************************************************/
  /* edit caption: */
  protected void editCaption()
  {
    // Uses the shared cursor's row as the current object.
    File file = new File( getCurrentPath() ) ;
    String caption = null ;
    try
    {
      // A read failure leaves caption null, so the dialog opens empty.
      caption = ExifFiles.readCaption( file ) ;
    }
    catch( Exception exception )
    {
      // it's ok:
    } // catch

    // show dialog
    EditCaptionDialog dialog = EditCaptionDialog.newInstance( caption ) ;
    // Saving in the dialog leads to saveCaption through SaveCaptionListener.
    dialog.show( getFragmentManager(), "Caption Dialog" ) ;
  } // editCaption

  /* save caption: */
  public void saveCaption( String caption )
  {
    String path = getCurrentPath();
    File   old  =  new File(path) ;
    // Example: "photo.jpg" is written to "photo.jpg.iptc.jpeg" in the same directory.
    File   tempFile =  new File( old.getParent(), old.getName() + ".iptc.jpeg" );

    // write IPTC data into temporary file:
    if( caption != null && !caption.equals("") )
    {
      try
      {
        ExifFiles.writeCaption( old, tempFile, caption ) ;
      }
      catch( Exception ex )
      {
        // On a failure the temporary file is dropped and the original kept.
        Toast.makeText( this, "Error writing caption. Keeping the original file. "+ex.getLocalizedMessage(), Toast.LENGTH_LONG ).show() ;
        tempFile.delete();
        return ;
      } // catch
    } // if
    else
    {
      try
      {
        ExifFiles.removeCaption(old,tempFile);
      }
      catch( Exception ex )
      {
        Toast.makeText( this, "Error removing caption. Keeping the original file. "+ex.getLocalizedMessage(), Toast.LENGTH_LONG ).show() ;
        tempFile.delete();
        return ;
      } // catch
    } // else

    // overwrite old file if successful:
    if( !tempFile.isFile() || tempFile.length()<=0 ) { tempFile.delete() ; return ; } // if
    // The original is removed first, then the temporary file takes its name.
    old.delete() ;
    tempFile.renameTo( old ) ;

    // update caption:
    TextView captionView = (TextView)findViewById( ViewIds.abstractCaption ) ;
    // Shows the saved text; after a removal the caption is null or empty, so the view is cleared.
    captionView.setText( caption ) ;
  } // saveCaption
} // class AbstractGalleryActivity
