/*
 * Exercises MediaGalleryActivity under Robolectric. setUp writes three JPEGs to a holiday folder,
 * two with a date and position and one with neither, and starts the photo service over it. The
 * gallery is opened either as the photo grid does, by tapping the cell in PhotoGridBalloonActivity
 * and starting the intent that tap produced, or from an ACTION_VIEW intent as another app would.
 * Tests then drive touches, the options menu, dialogs and the geotagging action mode, checking the
 * action bar title, the map, the files' EXIF data and the store. The main looper is idled after
 * each step so posted work has run before any assertion.
 */
package eu.brisario.photoco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.key.NodeRef;
import app.loader.cursor.ObjectCursor;
import app.objects.ui.FolderInfo;
import app.record.Record;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import eu.brisario.android.commons.gallery.GalleryView;
import eu.brisario.android.commons.sensors.LocationUtils;
import eu.brisario.base.geo.LatLngKey;
import eu.brisario.exif.ExifFiles;

import org.apache.commons.imaging.Imaging;
import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata;
import org.apache.commons.imaging.formats.tiff.TiffImageMetadata;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen gallery as the photo grid and other apps open it, and its menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class MediaGalleryActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Application app;
	private File holiday;
	private PhotoCompassService service;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		holiday = tmp.newFolder("holiday");
		TestPhotos.jpeg(new File(holiday, "beach.jpg"), "2021:07:01 10:00:00", 38.7, -9.1);
		TestPhotos.jpeg(new File(holiday, "forum.jpg"), "2022:03:15 12:30:00", 41.9, 12.5);
		TestPhotos.jpeg(new File(holiday, "plain.jpg"), null, null, null);
		service = TestHost.startService(app, holiday);
	}

	/**
	 * Returns the location folder whose key equals the folder name; fails with that name if none
	 * matches.
	 */
	private FolderInfo folder(String name) {
		for (Object folder : service.getDatabase().getLocationFolders(false)) {
			if (((Record) folder).getKey().equals(name)) {
				return (FolderInfo) folder;
			}
		}
		throw new AssertionError(name);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private MediaGalleryActivity start(Intent intent) {
		// setup runs create through resume; the idle runs what those calls posted.
		MediaGalleryActivity activity = Robolectric.buildActivity(MediaGalleryActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * Taps the photo in the grid of its folder and opens the gallery with the grid's intent.
	 */
	private MediaGalleryActivity open(File photo) {
		Intent show = new Intent(app, PhotoGridBalloonActivity.class);
		// The grid receives the folder record as a Parcelable extra under objectFolder.
		show.putExtra("objectFolder", (Parcelable) folder(photo.getParentFile().getName()));
		PhotoGridBalloonActivity grid = Robolectric.buildActivity(PhotoGridBalloonActivity.class, show).setup().get();
		idle();
		GridView cells = grid.findViewById(R.id.gridview);
		Cursor c = ((CursorAdapter) cells.getAdapter()).getCursor();
		int position = 0;
		// Walks the grid's cursor to the row whose data bytes spell the photo's path; the steps
		// taken give its grid position.
		for (c.moveToFirst(); !new String(((ObjectCursor) c).getData()).equals(photo.getPath()); c.moveToNext()) {
			position++;
		}
		cells.performItemClick(null, position, 0);
		// The tap makes the grid start the gallery, and the intent it started is built into a new
		// gallery activity.
		return start(shadowOf(grid).getNextStartedActivity());
	}

	private static String title(MediaGalleryActivity activity) {
		// Title and subtitle joined with a bar, so one assertion checks the position, the date and
		// the place name.
		return activity.getActionBar().getTitle() + " | " + activity.getActionBar().getSubtitle();
	}

	private static void touch(View view, int action, float x) {
		// Down time and event time are both now and y is fixed at 100; only the action and x vary.
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 100, 0));
	}

	/**
	 * What the screen does after an invalidate: the view is drawn.
	 */
	private static void draw(View view) {
		// The bitmap takes the view's size, so createBitmap throws if the view has no nonzero size
		// yet.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		idle();
	}

	@Test
	public void tapInTheGridOpensThePhotoSwipeMovesTapTogglesFullScreen() {
		MediaGalleryActivity activity = open(new File(holiday, "beach.jpg"));
		// Photos are numbered newest first, so beach, dated 2021, is third of three and forum,
		// dated 2022, is second.
		assertEquals("3/3 - 7/1/21 10:00 AM | Lisbon, Portugal", title(activity));

		// a swipe to the right shows the newer photo before it
		GalleryView gallery = activity.findViewById(R.id.gallery_view);
		draw(gallery);
		touch(gallery, MotionEvent.ACTION_DOWN, 20);
		touch(gallery, MotionEvent.ACTION_MOVE, 60);
		// The finger moves 130 pixels to the right in two steps before lifting.
		touch(gallery, MotionEvent.ACTION_MOVE, 150);
		touch(gallery, MotionEvent.ACTION_UP, 150);
		draw(gallery);
		assertEquals("2/3 - 3/15/22 12:30 PM | Rome, Italy", title(activity));

		touch(gallery, MotionEvent.ACTION_DOWN, 100);
		touch(gallery, MotionEvent.ACTION_UP, 100);
		// Advances the main looper's clock by a second so any delayed work the tap posted has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(activity.getActionBar().isShowing());
		// Full screen hides the action bar, sets FLAG_FULLSCREEN on the window and hides the
		// caption button.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.editCaption).getVisibility());
		touch(gallery, MotionEvent.ACTION_DOWN, 100);
		touch(gallery, MotionEvent.ACTION_UP, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A second tap brings the action bar back.
		assertTrue(activity.getActionBar().isShowing());
	}

	@Test
	public void swipeStopsBeforeAVideoWithoutAPicture() throws Exception {
		// the empty clip of 1 Jan 2022 sits between forum and beach and gives the gallery no slide
		File clip = new File(holiday, "clip.mp4");
		clip.createNewFile();
		clip.setLastModified(1640995200000L);
		// scanVideo puts the clip into the store at once, without a rescan.
		service.scanVideo(clip);
		MediaGalleryActivity activity = open(new File(holiday, "beach.jpg"));
		GalleryView gallery = activity.findViewById(R.id.gallery_view);
		draw(gallery);
		touch(gallery, MotionEvent.ACTION_DOWN, 20);
		touch(gallery, MotionEvent.ACTION_MOVE, 150);
		touch(gallery, MotionEvent.ACTION_UP, 150);
		draw(gallery);
		// The clip makes four objects, yet the swipe from beach leaves it at 4 of 4: the gallery
		// does not move onto the clip.
		assertEquals("4/4 - 7/1/21 10:00 AM | Lisbon, Portugal", title(activity));

		activity = open(new File(holiday, "forum.jpg"));
		gallery = activity.findViewById(R.id.gallery_view);
		draw(gallery);
		touch(gallery, MotionEvent.ACTION_DOWN, 150);
		touch(gallery, MotionEvent.ACTION_MOVE, 20);
		touch(gallery, MotionEvent.ACTION_UP, 20);
		draw(gallery);
		// From forum a left swipe also stays at 2 of 4 instead of reaching the clip at 3.
		assertEquals("2/4 - 3/15/22 12:30 PM | Rome, Italy", title(activity));
	}

	@Test
	public void videoFromAnotherAppShowsInItsFolderAndItsButtonPlaysIt() throws Exception {
		File clip = new File(holiday, "clip.mp4");
		clip.createNewFile();
		clip.setLastModified(1262304000000L);
		service.scanVideo(clip);
		// Opened straight from ACTION_VIEW with a file URI, not through the grid.
		MediaGalleryActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(clip)));
		// the clip is the oldest of the four objects of its folder
		assertEquals("4/4 - 1/1/10 12:00 AM | Location name not yet requested", title(activity));
		View video = activity.findViewById(R.id.video);
		// The play button is visible for a video; tapping it starts ACTION_VIEW on the clip's URI.
		assertEquals(View.VISIBLE, video.getVisibility());
		video.performClick();
		Intent play = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(clip), play.getData());
	}

	/**
	 * Picks a menu item as the menu key and a tap on it do.
	 */
	private static void menu(MediaGalleryActivity activity, int id) {
		// Runs the item through the window's options panel so the activity handles it as for a
		// real pick; true only if the item was handled, which the assertion requires.
		assertTrue(activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0));
		idle();
	}

	private static void clickSave(AlertDialog dialog) {
		// The positive button both saves the caption dialog and confirms the delete dialog.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private String caption(MediaGalleryActivity activity) {
		return ((TextView) activity.findViewById(R.id.abstractCaption)).getText().toString();
	}

	private NodeRef ref(File photo) {
		// Reads every row of the folder and keeps the snapshot of the last row whose data is the
		// photo's path; null if none matches.
		ObjectCursor c = service.getDatabase().query(folder(photo.getParentFile().getName()));
		NodeRef ref = null;
		while (c.moveToNext()) {
			if (new String(c.getData()).equals(photo.getPath())) {
				ref = c.getSnapshot();
			}
		}
		c.close();
		return ref;
	}

	/**
	 * The position in the store's record of the photo.
	 */
	private LatLngKey stored(File photo) {
		// Reads the single record named by the snapshot; moveToFirst fails the test if the record
		// is gone.
		ObjectCursor c = service.getDatabase().queryObject(ref(photo));
		assertTrue(c.moveToFirst());
		LatLngKey result = c.getLatLng();
		c.close();
		return result;
	}

	private static TiffImageMetadata.GPSInfo gps(File photo) throws Exception {
		// The GPS directory of the file's EXIF, read with Commons Imaging and not the app's own
		// readers; null when the file has none.
		return ((JpegImageMetadata) Imaging.getMetadata(photo)).getExif().getGPS();
	}

	@Test
	public void captionTypedInIsInTheFileAndShowsAfterReopening() throws Exception {
		File beach = new File(holiday, "beach.jpg");
		MediaGalleryActivity activity = open(beach);
		// beach was written without a caption, so the overlay starts empty.
		assertEquals("", caption(activity));
		activity.findViewById(R.id.editCaption).performClick();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText("Sunset at the beach");
		clickSave(dialog);
		// Saving writes the caption into the file itself, and the overlay shows it at once.
		assertEquals("Sunset at the beach", ExifFiles.readCaption(beach));
		assertEquals("Sunset at the beach", caption(activity));

		MediaGalleryActivity reopened = open(beach);
		// A newly opened gallery reads the caption back, and the dialog starts filled with it.
		assertEquals("Sunset at the beach", caption(reopened));
		reopened.findViewById(R.id.editCaption).performClick();
		idle();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText input = (EditText) shadowOf(dialog).getView();
		assertEquals("Sunset at the beach", input.getText().toString());
		input.setText("");
		clickSave(dialog);
		// Saving an empty caption removes the tag from the file rather than storing an empty
		// string.
		assertNull(ExifFiles.readCaption(beach));

		// The item toggles the caption overlay, here off.
		menu(reopened, R.id.menu_show_abstract);
		assertEquals(View.INVISIBLE, reopened.findViewById(R.id.abstractCaption).getVisibility());
	}

	@Test
	public void mapPaneShowsThePositionTheMapTypesAndThePath() {
		MediaGalleryActivity activity = open(new File(holiday, "beach.jpg"));
		GoogleMap map = activity.map;
		// One marker, at beach's latitude, with the camera centred on it.
		assertEquals(1, map.getMarkers().size());
		assertEquals(38.7, map.getMarkers().get(0).getPosition().latitude, 1e-6);
		assertEquals(38.7, map.getCameraPosition().target.latitude, 1e-6);
		// a new gallery's map starts 7 below the maximum zoom, at that zoom's tilt
		assertEquals(14, map.getCameraPosition().zoom, 1e-6);
		assertEquals(45, map.getCameraPosition().tilt, 1e-6);
		assertEquals(37.5, LocationUtils.getAngleForSpeed(12), 1e-6);
		// the path runs through the photos with a position, oldest first
		List<LatLng> path = map.getPolylines().get(0).getPoints();
		// Two points, since only beach and forum have a position.
		assertEquals(2, path.size());
		assertEquals(38.7, path.get(0).latitude, 1e-6);
		assertEquals(41.9, path.get(1).latitude, 1e-6);
		// The path starts shown, so one pick of the item removes the polyline.
		menu(activity, R.id.menu_show_path);
		assertTrue(map.getPolylines().isEmpty());

		// The items are listed in the order of GoogleMap's type constants, which run from
		// MAP_TYPE_NORMAL at 1 to MAP_TYPE_HYBRID at 4, so item i gives MAP_TYPE_NORMAL plus i.
		int[] types = {R.id.menu_map_normal, R.id.menu_map_satellite, R.id.menu_map_terrain, R.id.menu_map_hybrid};
		for (int i = 0; i < types.length; i++) {
			menu(activity, types[i]);
			assertEquals(GoogleMap.MAP_TYPE_NORMAL + i, map.getMapType());
		}

		View pane = activity.findViewById(R.id.gallery_map);
		// The map pane starts with half the layout weight; menu_visible sets it to 0, collapsing
		// the pane.
		assertEquals(0.5f, ((LinearLayout.LayoutParams) pane.getLayoutParams()).weight, 0);
		menu(activity, R.id.menu_visible);
		assertEquals(0f, ((LinearLayout.LayoutParams) pane.getLayoutParams()).weight, 0);
	}

	@Test
	public void geotaggingStripsTheGpsDataOrWritesTheMarkerPosition() throws Exception {
		File beach = new File(holiday, "beach.jpg");
		MediaGalleryActivity activity = open(beach);
		GoogleMap map = activity.map;

		// the user taps the photo's marker, removes it and saves: the file loses its position
		menu(activity, R.id.menu_geotagging_mode);
		// The activity keeps the open action mode in this field and sets it to null when the mode
		// ends.
		ActionMode mode = activity.geotagActionMode;
		activity.onMarkerClick(map.getMarkers().get(0));
		// After the marker is clicked the second action item is visible, and performing it removes
		// the marker.
		assertTrue(mode.getMenu().getItem(1).isVisible());
		assertTrue(mode.getMenu().performIdentifierAction(mode.getMenu().getItem(1).getItemId(), 0));
		assertTrue(map.getMarkers().isEmpty());
		assertTrue(mode.getMenu().performIdentifierAction(R.id.menu_save, 0));
		idle();
		// Saving with no marker clears both the file's GPS data and the stored position, and ends
		// the action mode.
		assertNull(gps(beach));
		assertNull(stored(beach));
		assertNull(activity.geotagActionMode);

		// the user moves the map, adds a marker at its centre and saves it into the file
		menu(activity, R.id.menu_geotagging_mode);
		mode = activity.geotagActionMode;
		map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(40.25, -8.5)));
		// The first action item places a marker at the camera's target, the point the camera was
		// just moved to.
		assertTrue(mode.getMenu().performIdentifierAction(mode.getMenu().getItem(0).getItemId(), 0));
		assertEquals(40.25, map.getMarkers().get(0).getPosition().latitude, 1e-9);
		assertTrue(mode.getMenu().performIdentifierAction(R.id.menu_save, 0));
		idle();
		// The marker's position is written into the file's GPS tags and into the store.
		assertEquals(40.25, gps(beach).getLatitudeAsDegreesNorth(), 1e-6);
		assertEquals(-8.5, gps(beach).getLongitudeAsDegreesEast(), 1e-6);
		assertEquals(40.25, stored(beach).getLatitude(), 1e-6);
	}

	@Test
	public void detailsListThePhotosTags() {
		File beach = new File(holiday, "beach.jpg");
		menu(open(beach), R.id.menu_details);
		Intent intent = shadowOf(app).getNextStartedActivity();
		// The details item starts PhotoMetadataActivity; that intent is built into the activity
		// and the rows of its metadata list are read.
		ViewGroup list = Robolectric.buildActivity(PhotoMetadataActivity.class, intent).setup().get().findViewById(R.id.metadata_view);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Section headers are plain TextViews; tag rows hold a name and a value, joined here
			// as name=value.
			texts.add(row instanceof TextView ? ((TextView) row).getText().toString()
					: ((TextView) row.findViewById(R.id.tagName)).getText() + "=" + ((TextView) row.findViewById(R.id.tagValue)).getText());
		}
		// File and the path must come first; the EXIF and GPS entries need only be present, and
		// the message prints the whole list on failure.
		assertEquals("File", texts.get(0));
		assertEquals("Path=" + beach.getPath(), texts.get(1));
		assertTrue(texts.toString(), texts.contains("Exif SubIFD"));
		assertTrue(texts.toString(), texts.contains("Date/Time Original=2021:07:01 10:00:00"));
		assertTrue(texts.toString(), texts.contains("GPS"));
	}

	@Test
	public void slideshowMovesToTheNextPhotoAndStopsAfterTheLast() {
		MediaGalleryActivity activity = open(new File(holiday, "forum.jpg"));
		menu(activity, R.id.menu_slideshow);
		// about 5 s later the show is at the last photo, a step more ends it
		long start = System.currentTimeMillis();
		// Runs in real time: each pass idles the looper and sleeps 20 ms, and the 15 s limit fails
		// a show that never advances.
		while (activity.slideshowRunning && !title(activity).startsWith("3/3 - ")) {
			idle();
			SystemClock.sleep(20);
			assertTrue(System.currentTimeMillis() - start < 15000);
		}
		assertTrue(activity.slideshowRunning);
		// Only one step lies between forum at 2/3 and 3/3, so more than 4 s confirms the slides do
		// not advance at once.
		assertTrue(System.currentTimeMillis() - start > 4000);
		while (activity.slideshowRunning) {
			idle();
			SystemClock.sleep(20);
			assertTrue(System.currentTimeMillis() - start < 15000);
		}
		// The show ends on the last photo, with the action bar shown again.
		assertTrue(title(activity).startsWith("3/3 - "));
		assertTrue(activity.getActionBar().isShowing());
	}

	@Test
	public void shareSendsThePhotoAndMapItemsOpenItsPosition() {
		File beach = new File(holiday, "beach.jpg");
		MediaGalleryActivity activity = open(beach);
		menu(activity, R.id.menu_share);
		// Share starts a chooser whose EXTRA_INTENT carries the ACTION_SEND with the file URI as
		// its stream.
		Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(beach), send.getParcelableExtra(Intent.EXTRA_STREAM));

		LatLngKey at = stored(beach);
		// The map URIs use the stored position as latitude, a comma, then longitude.
		String position = at.getLatitude() + "," + at.getLongitude();
		menu(activity, R.id.menu_view_in_google_maps);
		// The geo URI repeats the position as its query.
		assertEquals("geo:" + position + "?q=" + position, shadowOf(app).getNextStartedActivity().getDataString());
		menu(activity, R.id.menu_view_in_street_view);
		assertEquals("google.streetview:cbll=" + position, shadowOf(app).getNextStartedActivity().getDataString());
		menu(activity, R.id.menu_start_navigation);
		assertEquals("google.navigation:q=" + position, shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void deleteRemovesTheFileAndTheRecordThenOffersTheEmptyFolder() throws Exception {
		File beach = new File(holiday, "beach.jpg");
		MediaGalleryActivity activity = open(beach);
		menu(activity, R.id.menu_delete);
		clickSave((AlertDialog) ShadowDialog.getLatestDialog());
		assertFalse(beach.exists());
		// The store drops to two objects and the gallery moves on to forum, now second of two.
		assertEquals(2, service.getDatabase().getObjectCount());
		assertEquals("2/2 - 3/15/22 12:30 PM | Rome, Italy", title(activity));

		// A new folder with a single photo that has no date or position, scanned in directly.
		File bridge = TestPhotos.jpeg(new File(tmp.newFolder("trip"), "bridge.jpg"), null, null, null);
		service.scanFile(bridge);
		activity = open(bridge);
		menu(activity, R.id.menu_delete);
		clickSave((AlertDialog) ShadowDialog.getLatestDialog());
		assertFalse(bridge.exists());
		// Deleting the folder's only photo finishes the gallery and offers to delete the now empty
		// folder.
		assertTrue(activity.isFinishing());
		assertEquals(app.getString(R.string.dialog_title_delete_empty_folder),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
	}

	@Test
	public void photoNotYetScannedIsAddedWhenAnotherAppOpensIt() throws Exception {
		File download = TestPhotos.jpeg(new File(holiday, "download.jpg"), "2023:05:02 08:00:00", 41.9, 12.5);
		MediaGalleryActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(download)));
		// The file was not in the store, so opening it adds it: four objects, and dated 2023 it
		// ranks second of four.
		assertEquals("2/4 - 5/2/23 8:00 AM | Location name not yet requested", title(activity));
		assertEquals(4, service.getDatabase().getObjectCount());
	}

	@Test
	public void photoFromAnotherAppStaysAfterRotation() throws Exception {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(holiday, "forum.jpg")));
		ActivityController<MediaGalleryActivity> controller = Robolectric.buildActivity(MediaGalleryActivity.class, view).setup();
		idle();
		// recreate destroys and rebuilds the activity as a rotation does; the same photo must
		// still show.
		controller.recreate();
		idle();
		assertEquals("2/3 - 3/15/22 12:30 PM | Rome, Italy", title(controller.get()));
	}

	@Test
	public void strippingAPhotoWithoutExifLeavesTheFileAsItIs() throws Exception {
		File plain = new File(holiday, "plain.jpg");
		byte[] before = java.nio.file.Files.readAllBytes(plain.toPath());
		MediaGalleryActivity activity = open(plain);
		assertTrue(activity.map.getMarkers().isEmpty());
		menu(activity, R.id.menu_geotagging_mode);
		assertTrue(activity.geotagActionMode.getMenu().performIdentifierAction(R.id.menu_save, 0));
		idle();
		// Saving with no marker on a photo without EXIF must leave every byte unchanged and leave
		// no extra file beside it.
		assertTrue(java.util.Arrays.equals(before, java.nio.file.Files.readAllBytes(plain.toPath())));
		assertFalse(new File(holiday, "plain.jpg.gps.jpeg").exists());
	}
}
