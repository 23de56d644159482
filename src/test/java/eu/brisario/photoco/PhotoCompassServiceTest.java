/*
 * Runs the scan service end to end under Robolectric. Each test starts the service on a temporary
 * folder holding three generated JPEGs and a text file, then checks the store it fills, how it
 * handles a file deleted on disk, and its geocoding quota. TestGeocoder counts its calls in a
 * static field, which setUp resets before each test. The store's folder lists are compared through
 * counts, which maps each folder record's key to its getVersion value; the assertions read that
 * value as the folder's object count.
 */
package eu.brisario.photoco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import app.database.Database;
import app.objects.ui.FolderInfo;
import app.record.Record;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The media scan as the app runs it: the service starts, scans the saved scan folders into its
 * store and reverse-geocodes what it found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class PhotoCompassServiceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Application app;
	private File holiday;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The counter is static and outlives each test, so it is zeroed before the service starts
		// again.
		TestGeocoder.requests = 0;
		holiday = tmp.newFolder("holiday");
		TestPhotos.jpeg(new File(holiday, "beach.jpg"), "2021:07:01 10:00:00", 38.7, -9.1);
		TestPhotos.jpeg(new File(holiday, "forum.jpg"), "2022:03:15 12:30:00", 41.9, 12.5);
		// This photo has neither a date nor coordinates. The text file below is never counted, so
		// the scan holds three objects.
		TestPhotos.jpeg(new File(holiday, "plain.jpg"), null, null, null);
		new File(holiday, "notes.txt").createNewFile();
	}

	/**
	 * Maps folder key to getVersion value. For these lists that value is the number of objects in
	 * the folder, for example 4 for holiday once the video is added.
	 */
	private static Map<String, Integer> counts(List folders) {
		Map<String, Integer> result = new HashMap<>();
		for (Object folder : folders) {
			result.put(((Record) folder).getKey(), ((Record) folder).getVersion());
		}
		return result;
	}

	@Test
	public void scanFillsTheFolderLists() throws Exception {
		PhotoCompassService service = TestHost.startService(app, holiday);
		File video = new File(holiday, "clip.mp4");
		video.createNewFile();
		service.scanVideo(video);
		Database db = service.getDatabase();

		// Three photos plus the scanned video; notes.txt is left out.
		assertEquals(4, db.getObjectCount());
		Map<String, Integer> dirs = counts(db.getLocationFolders(false));
		assertEquals(Integer.valueOf(4), dirs.get("holiday"));
		Map<String, Integer> years = counts(db.getDateFolders("yyyy", false));
		assertEquals(Integer.valueOf(1), years.get("2021"));
		assertEquals(Integer.valueOf(1), years.get("2022"));
		FolderInfo all = db.allFolder(false);
		assertEquals(4, all.getVersion());
		assertEquals("All", all.getKey());
		// Two of the four objects count with the flag set, matching beach.jpg and forum.jpg, the
		// only files given coordinates.
		assertEquals(2, db.allFolder(true).getVersion());
		// Only the two files without metadata dates are this recent.
		List ages = db.getAgeFolders(new long[]{24L * 3600 * 1000}, false);
		assertEquals(2, ((Record) ages.get(0)).getVersion());
		Bitmap preview = db.getPreview(((Record) db.getLocationFolders(false).get(0)).getRef());
		assertNotNull(preview);
		// the second look-up comes from the preview cache
		assertSame(preview, db.getPreview(((Record) db.getLocationFolders(false).get(0)).getRef()));

		Map<String, Integer> places = counts(db.getPlaceFolders(true));
		assertEquals(Integer.valueOf(1), places.get("Portugal, Lisbon"));
		assertEquals(Integer.valueOf(1), places.get("Italy, Rome"));
		Map<String, Integer> countries = counts(db.getCountryFolders(false));
		assertEquals(Integer.valueOf(1), countries.get("Italy"));
		assertEquals(Integer.valueOf(2), countries.get("Not yet requested"));
	}

	@Test
	public void fileDeletedOnDiskLeavesTheStore() throws Exception {
		PhotoCompassService service = TestHost.startService(app, holiday);
		assertEquals(3, service.getDatabase().getObjectCount());
		assertTrue(new File(holiday, "plain.jpg").delete());
		TestHost.Waiter waiter = new TestHost.Waiter();
		service.addListener(waiter);
		// refresh must accept the request. The test then waits on the waiter's scanned signal, so
		// the count is read only after the rescan.
		assertTrue(service.refresh(4));
		TestHost.await(waiter.scanned);
		assertEquals(3 - 1, service.getDatabase().getObjectCount());
	}

	@Test
	public void geocodingStopsAtTheDailyLimit() throws Exception {
		// Pre-sets the quota the service reads: 2499 requests already made today. With two located
		// photos to geocode, one call goes out and the other photo stays under Not yet requested.
		app.getSharedPreferences("ReacherService", Context.MODE_PRIVATE).edit()
				.putLong("GeocoderRequestTime", System.currentTimeMillis())
				.putLong("GeocoderRequests", 2499).commit();
		PhotoCompassService service = TestHost.startService(app, holiday);
		assertEquals(1, TestGeocoder.requests);
		assertEquals(Integer.valueOf(1), counts(service.getDatabase().getCountryFolders(true)).get("Not yet requested"));
	}
}
