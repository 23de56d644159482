/*
 * Robolectric tests of the AR compass with native graphics, a shadow geocoder and a lens fixed at
 * 50 degrees vertical view angle. The main test writes geotagged JPEGs north of an observer and
 * has the service scan them. It then fakes a back camera, a rotation vector sensor and a GPS fix,
 * idles until the clusterer is no longer busy, and draws the window. Private fields (clusters,
 * projection, clusterer) are read by reflection to check cluster count, screen position, and which
 * activity a tap opens. The same test then rolls the device and taps the turned marker, and
 * finally deletes every record and resumes the activity to check that nothing is left to tap. The
 * second test covers the one-at-a-time permission requests and an idle clusterer; the third covers
 * how two clusters merge.
 */
package eu.brisario.photoco.photocompass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import app.cluster.PointCluster;
import app.database.Database;
import app.key.NodeRef;
import app.loader.cursor.ObjectCursor;
import app.objects.ui.FolderInfo;
import eu.brisario.photoco.MediaGalleryActivity;
import eu.brisario.photoco.PhotoCompassService;
import eu.brisario.photoco.PhotoGridBalloonActivity;
import eu.brisario.photoco.R;
import eu.brisario.photoco.TestGeocoder;
import eu.brisario.photoco.TestHost;
import eu.brisario.photoco.TestPhotos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The AR compass as a user meets it: a folder opened in the compass on a device with a camera, a
 * GPS fix and a rotation sensor; photos show as clusters by their bearing, a tap opens them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestGeocoder.class, PhotoCompassTest.Lens.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCompassTest {
	// Each test gets a new folder for its photos, and JUnit deletes it afterwards.
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The device camera's lens: 50 degrees vertical view angle. Like a camera without zoom, it
	 * has no zoom ratios.
	 */
	@Implements(Camera.Parameters.class)
	public static class Lens extends ShadowCamera.ShadowParameters {
		@Implementation
		protected float getVerticalViewAngle() {
			// Every Camera.Parameters in these tests reports this angle, so marker placement does
			// not depend on the shadow's default.
			return 50f;
		}
	}

	private static Bitmap draw(View view) {
		// The view must already be laid out: a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing runs the views' drawing code; cluster positions are read only after a draw.
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point, 50 ms apart, with no meta state; dispatching to the root
		// lets the hierarchy route the touch to whichever view handles it.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void photosClusterByBearingAndATapOpensThem() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File walk = tmp.newFolder("walk");
		// About 1.1 km north and 0.22 km east or west of the observer: bearings of about +-11 degrees.
		TestPhotos.jpeg(new File(walk, "east1.jpg"), null, 48.01, 11.003);
		// This photo lies 0.0001 degree (about 7 m at 48 N) east of east1, so the two end up in
		// one cluster, as the size checks below expect.
		TestPhotos.jpeg(new File(walk, "east2.jpg"), null, 48.01, 11.0031);
		TestPhotos.jpeg(new File(walk, "west.jpg"), null, 48.01, 10.997);
		// startService returns only after geocoding has ended, so the database holds all three
		// records.
		PhotoCompassService service = TestHost.startService(app, walk);
		Database db = service.getDatabase();
		// The walk folder is the only scan folder, so the first location folder is the one holding
		// the photos.
		FolderInfo folder = (FolderInfo) db.getLocationFolders(false).get(0);

		// Both permissions are granted before setup, so no permission request gets in the way; the
		// second test covers the request path.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		SensorManager sensors = app.getSystemService(SensorManager.class);
		// The rotation vector sensor is registered so that the activity can find one and subscribe
		// to it.
		Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
		shadowOf(sensors).addSensor(rotation);

		// The cast picks the Parcelable overload of putExtra.
		Intent intent = new Intent(app, PhotoCompassActivity.class).putExtra("objectFolder", (Parcelable) folder);
		ActivityController<PhotoCompassActivity> controller = Robolectric.buildActivity(PhotoCompassActivity.class, intent).setup();
		PhotoCompassActivity activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.findViewById(R.id.container);
		ARClusterView photos = activity.findViewById(R.id.photos);
		draw(root);
		// Held upright with the camera to the north: a quarter turn about the east axis.
		SensorEvent upright = SensorEventBuilder.newBuilder()
				.setSensor(rotation).setValues(new float[] {(float) Math.sqrt(0.5), 0f, 0f}).build();
		// The values are the vector part of a unit quaternion: sqrt(0.5) = sin 45 degrees about x
		// gives a 90 degree turn, and the scalar part, cos 45 degrees, is left implied.
		shadowOf(sensors).sendSensorEventToListeners(upright);
		// The first fix comes after the sensor's first reading.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(48.0);
		here.setLongitude(11.0);
		// An accuracy of 5 m and the current time make this fix a fresh, accurate one.
		here.setAccuracy(5f);
		here.setTime(System.currentTimeMillis());
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
		shadowOf(Looper.getMainLooper()).idle();
		// Later readings are turned from magnetic to true north by the declination at the fix.
		shadowOf(sensors).sendSensorEventToListeners(upright);
		// The loop polls the busy flag while idling the main looper, so results posted from the
		// background land. It gives up silently after 10 s, leaving the asserts below to catch a
		// clusterer that is stuck.
		MarkerClusterer clusterer = ReflectionHelpers.getField(photos, "clusterer");
		long end = System.currentTimeMillis() + 10000;
		while (clusterer.busy.get() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Drawing the whole decor view lays the freshly computed clusters out on screen before
		// they are read.
		draw(activity.getWindow().getDecorView());

		List<ClusterMarker> clusters = ReflectionHelpers.getField(photos, "clusters");
		// The east pair merges into one cluster and the west photo stays alone.
		assertEquals(2, clusters.size());
		for (ClusterMarker marker : clusters) {
			float x = marker.cluster.getCircle().getCenter().x;
			// A cluster holding two photos can only be the east one.
			boolean east = marker.cluster.size() == 2;
			assertEquals(east, x > root.getWidth() / 2f);
			// The tap lands 4 px above the cluster circle's centre.
			tap(root, x, marker.cluster.getCircle().getCenter().y - 4);
			Intent opened = shadowOf(activity).getNextStartedActivity();
			// The started activity's folder lists exactly the tapped cluster's records, and
			// getData returns each record's path as bytes.
			for (Object ref : ((FolderInfo) opened.getParcelableExtra("objectFolder")).getValues()) {
				String path = new String(db.getData((NodeRef) ref));
				assertTrue(path, path.contains(east ? "east" : "west"));
			}
			if (east) {
				GridView grid = Robolectric.buildActivity(PhotoGridBalloonActivity.class, opened).setup().get()
						.findViewById(R.id.gridview);
				// The east cluster opens the grid, and the grid shows both of its photos.
				assertEquals(2, grid.getAdapter().getCount());
			} else {
				// Facing magnetic north, the photo shows at its true bearing less the declination (east).
				Location west = new Location("photo");
				west.setLatitude(48.01);
				west.setLongitude(10.997);
				// The declination is taken at 48 N 11 E, sea level, at the fix time.
				float declination = new GeomagneticField(48f, 11f, 0f, here.getTime()).getDeclination();
				float span = ReflectionHelpers.getField(ReflectionHelpers.getField(photos, "projection"), "horizontalSpan");
				// Expected x = width/2 + width/span * (bearing - declination). For example, with
				// width 1080 and span 60 each degree is 18 px, so a bearing of -11.3 and a
				// declination of 3 give 540 + 18 * -14.3, about 283. The tolerance is 1 px.
				assertEquals(photos.getWidth() / 2f + photos.getWidth() / span * (here.bearingTo(west) - declination), x, 1f);
				MediaGalleryActivity gallery = Robolectric.buildActivity(MediaGalleryActivity.class, opened).setup().get();
				shadowOf(Looper.getMainLooper()).idle();
				// A title starting 1/1 means the gallery opened on a single item.
				assertTrue(gallery.getActionBar().getTitle().toString().startsWith("1/1"));
			}
		}

		// Upright and then turned 60 degrees about the camera's axis, the markers turn with the
		// heading; a tap on the turned west marker opens it.
		float c = (float) (Math.sqrt(0.5) * Math.cos(Math.PI / 6)), s = (float) (Math.sqrt(0.5) * Math.sin(Math.PI / 6));
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(rotation).setValues(new float[] {c, -s, s}).build());
		end = System.currentTimeMillis() + 10000;
		while (clusterer.busy.get() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		draw(activity.getWindow().getDecorView());
		// The projection is read after the redraw, so it carries the heading that the markers were
		// drawn with.
		CompassProjection tilted = ReflectionHelpers.getField(photos, "projection");
		float[] point = null;
		for (ClusterMarker marker : (List<ClusterMarker>) ReflectionHelpers.getField(photos, "clusters")) {
			if (marker.cluster.size() == 1) {
				// Starts from the top centre of the marker bitmap, half its height above the
				// circle's centre, in unturned coordinates.
				point = new float[] {marker.cluster.getCircle().getCenter().x, marker.cluster.getCircle().getCenter().y - marker.bitmap.getHeight() / 2f};
				Matrix turn = new Matrix();
				// Turning the point by the display heading about the centre of the bottom edge
				// gives the spot where the marker is drawn on screen.
				turn.setRotate(tilted.getDisplayHeading(), photos.getWidth() / 2f, tilted.toScreenY(photos.getHeight()));
				turn.mapPoints(point);
				tap(root, point[0], point[1]);
			}
		}
		// Only the single-photo cluster was tapped, so the started activity has to carry the west
		// photo.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertNotNull(opened);
		Object ref = ((FolderInfo) opened.getParcelableExtra("objectFolder")).getValues().get(0);
		assertTrue(new String(db.getData((NodeRef) ref)).contains("west"));

		// Back in the compass after all three photos were deleted: no marker is left to tap.
		ObjectCursor all = db.queryGeo(folder);
		while (all.moveToNext()) {
			db.removeObject(all.getNodeId(), all.getObjectId());
		}
		all.close();
		// Taking the activity through stop and restart makes it reload, now with no records.
		controller.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		draw(activity.getWindow().getDecorView());
		// point still holds the spot where the west marker sat before the records were removed.
		tap(root, point[0], point[1]);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void firstLaunchAsksOnePermissionAtATimeAndAFolderWithoutPositionsLeavesClusteringFree() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File home = tmp.newFolder("home");
		// This photo has neither a date nor a position.
		TestPhotos.jpeg(new File(home, "plain.jpg"), null, null, null);
		PhotoCompassService service = TestHost.startService(app, home);
		FolderInfo folder = (FolderInfo) service.getDatabase().getLocationFolders(false).get(0);
		Intent intent = new Intent(app, PhotoCompassActivity.class).putExtra("objectFolder", (Parcelable) folder);
		PhotoCompassActivity activity = Robolectric.buildActivity(PhotoCompassActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Neither permission granted: the camera is asked for first, location after its answer.
		for (String permission : new String[] {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION}) {
			// Each pass expects exactly one pending request that names only the current
			// permission. Granting it and returning its result lets the activity go on to ask for
			// the next one.
			ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
			assertNotNull(permission, asked);
			assertArrayEquals(new String[] {permission}, asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
			shadowOf(app).grantPermissions(permission);
			shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
					.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {permission})
					.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_GRANTED}));
			// Idling delivers the result, after which the activity sends its next request.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A fix over a folder without positions: nothing to cluster, and the clusterer stays free.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(48.0);
		here.setLongitude(11.0);
		here.setTime(System.currentTimeMillis());
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
		shadowOf(Looper.getMainLooper()).idle();
		// With no positions to cluster, the clusterer must not be busy.
		MarkerClusterer clusterer = ReflectionHelpers.getField(activity.findViewById(R.id.photos), "clusterer");
		assertFalse(clusterer.busy.get());
		// The lock of the clusterer's cursor source must not be held: nothing is left waiting on
		// it.
		assertFalse(((ReentrantLock) ReflectionHelpers.getField(clusterer.cursorSource, "lock")).isLocked());
	}

	@Test
	public void twoMarkersOnOneLineMergeIntoTheirMiddle() {
		// All markers share one screen Y, so each cluster's bounds have no height.
		PointCluster cluster = new PointCluster(0, 100, 50);
		// Merging clusters at x 100 and x 120, both at y 50, gives a centre at (100 + 120) / 2 =
		// 110.
		cluster.merge(new PointCluster(1, 120, 50));
		assertEquals(110, cluster.center().x, 0);
	}
}
