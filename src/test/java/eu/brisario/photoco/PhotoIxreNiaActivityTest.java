/*
 * Exercises the launcher screen against a running scan service. The activity binds the service,
 * fills a grid of folder tiles, shows the total photo count and switches folder lists through the
 * action bar's navigation entries. Tile pictures and counts arrive over time, so settle advances
 * the main looper until a condition holds. tiles reports only tiles whose picture has loaded, and
 * showEntry combines both to wait for an entry's expected tiles. The folderMenu helpers drive a
 * tile's long-press popup and the dialog that an item opens.
 */
package eu.brisario.photoco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.record.Record;

import eu.brisario.photoco.photocompass.PhotoCompassActivity;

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
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The main screen as a user starts it: the launcher binds the scan service, shows the folder
 * tiles and the photo count, and follows the action bar's list navigation.
 */
@RunWith(RobolectricTestRunner.class)
// A screen wide enough for every tile of these lists at once.
@Config(shadows = TestGeocoder.class, qualifiers = "w720dp-h1280dp")
public class PhotoIxreNiaActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Application app;
	private File holiday;
	private File home;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		holiday = tmp.newFolder("holiday");
		home = tmp.newFolder("home");
		TestPhotos.jpeg(new File(holiday, "beach.jpg"), "2021:07:01 10:00:00", 38.7, -9.1);
		TestPhotos.jpeg(new File(holiday, "forum.jpg"), "2022:03:15 12:30:00", 41.9, 12.5);
		TestPhotos.jpeg(new File(home, "plain.jpg"), null, null, null);
	}

	/** Idles the main looper (frames included) until the condition holds. */
	private static void settle(BooleanSupplier done) throws InterruptedException {
		// Gives up after 30 seconds of wall time and fails with timed out.
		long end = System.currentTimeMillis() + 30000;
		// A do-while loop, so the looper is advanced at least once even when the condition already
		// holds.
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The short sleep lets work on other threads progress between passes.
			Thread.sleep(10);
		} while (!done.getAsBoolean());
	}

	/** "name count" of every tile on screen whose picture has arrived. */
	private static List<String> tiles(PhotoIxreNiaActivity activity) {
		GridView grid = activity.findViewById(R.id.gridview);
		List<String> tiles = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			View tile = grid.getChildAt(i);
			// Tiles without a loaded bitmap are left out, so a half-filled grid yields a shorter
			// list; a loaded holiday tile with two photos gives holiday 2.
			if (((BitmapDrawable) ((ImageView) tile.findViewById(R.id.folder_picture)).getDrawable()).getBitmap() != null) {
				tiles.add(((TextView) tile.findViewById(R.id.folder_name)).getText() + " "
						+ ((TextView) tile.findViewById(R.id.folder_size)).getText());
			}
		}
		return tiles;
	}

	/**
	 * Searches the view tree depth first for a visible TextView whose text equals the string
	 * exactly.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static List<String> showEntry(PhotoIxreNiaActivity activity, int entry, List<String> expected) throws InterruptedException {
		activity.getActionBar().setSelectedNavigationItem(entry);
		// The wait ignores order and needs only the same size and all the expected entries. The
		// returned list is in screen order, so callers can assert order.
		settle(() -> tiles(activity).size() == expected.size() && tiles(activity).containsAll(expected));
		return tiles(activity);
	}

	@Test
	public void launcherBindsTheServiceAndShowsFolderTiles() throws Exception {
		PhotoCompassService service = TestHost.startService(app, holiday, home);
		PhotoIxreNiaActivity activity = Robolectric.buildActivity(PhotoIxreNiaActivity.class).setup().get();
		// Waits for two tiles on entry 0 and the total of three photos across both folders.
		settle(() -> tiles(activity).size() == 2 && shows(activity.getWindow().getDecorView(), "3 photos"));

		// The screen also starts the service, not only binds it; the started intent names
		// PhotoCompassService.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PhotoCompassService.class.getName(), started.getComponent().getClassName());
		// The bound service is the instance TestHost already started.
		assertSame(service, activity.getService());
		// Entry 0: the one recent photo (no EXIF date, so its file time) and the all-photos folder.
		assertEquals(Arrays.asList("Last 24 hours 1", "All 3"), tiles(activity));

		assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_settings));
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void navigationSwitchesTheFolderListsAndATileOpensTheGrid() throws Exception {
		TestHost.startService(app, holiday, home);
		PhotoIxreNiaActivity activity = Robolectric.buildActivity(PhotoIxreNiaActivity.class).setup().get();
		// plain.jpg has no EXIF date, so it is filed under the current year by its file time.
		String thisYear = new SimpleDateFormat("yyyy").format(new Date());

		// Entry 2 lists years newest first: the current year, then 2022, then 2021.
		assertEquals(Arrays.asList(thisYear + " 1", "2022 1", "2021 1"),
				showEntry(activity, 2, Arrays.asList(thisYear + " 1", "2022 1", "2021 1")));
		// Entries 6 and 7 group by place and by country; the unlocated photo sits under Not yet
		// requested.
		showEntry(activity, 6, Arrays.asList("Not yet requested 1", "Italy, Rome 1", "Portugal, Lisbon 1"));
		showEntry(activity, 7, Arrays.asList("Not yet requested 1", "Italy 1", "Portugal 1"));
		// Entry 1 lists directories: holiday with two photos, then home with one.
		assertEquals(Arrays.asList("holiday 2", "home 1"), showEntry(activity, 1, Arrays.asList("holiday 2", "home 1")));

		GridView grid = activity.findViewById(R.id.gridview);
		// Tapping the first tile starts the grid for that folder.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoGridBalloonActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("holiday", ((Record) intent.getSerializableExtra("objectFolder")).getKey());
	}

	@Test
	public void returningToTheScreenRescansAndRefreshesTheTilesAndCount() throws Exception {
		PhotoCompassService service = TestHost.startService(app, holiday, home);
		ActivityController<PhotoIxreNiaActivity> controller = Robolectric.buildActivity(PhotoIxreNiaActivity.class).setup();
		PhotoIxreNiaActivity activity = controller.get();
		showEntry(activity, 1, Arrays.asList("holiday 2", "home 1"));
		// The new photo is written while the screen is stopped, so only the rescan on return can
		// find it.
		controller.pause().stop();
		// It is dated 2023 but has no coordinates.
		TestPhotos.jpeg(new File(home, "cake.jpg"), "2023:01:01 20:00:00", null, null);

		controller.restart().start().resume();
		// home now counts two photos, and the total rises to four.
		showEntry(activity, 1, Arrays.asList("holiday 2", "home 2"));
		settle(() -> shows(activity.getWindow().getDecorView(), "4 photos"));

		// a closed screen is no longer told of scans
		controller.pause().stop().destroy();
		// After destroy, no weak reference in the service's listeners may still point at this
		// activity.
		for (Object listener : (List<?>) ReflectionHelpers.getField(service, "listeners")) {
			assertNotSame(activity, ((WeakReference<?>) listener).get());
		}
	}

	/** Long-presses the tile and picks the popup item. */
	private static void folderMenu(PhotoIxreNiaActivity activity, int tile, int item) {
		GridView grid = activity.findViewById(R.id.gridview);
		// The long-click listener is called directly and must report the press as handled.
		assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(tile), tile, 0));
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
		// Runs the work the item click posted, such as showing its dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the popup item and confirms its dialog with the given text. */
	private static void folderMenu(PhotoIxreNiaActivity activity, int tile, int item, String dialogTag, String text) {
		folderMenu(activity, tile, item);
		// The item's dialog is a DialogFragment found by its tag, and its content view is the text
		// field.
		AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag(dialogTag)).getDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void folderMenuOpensTheCompassAndIgnoresAndRenamesDirectories() throws Exception {
		// The scan root is the temporary folder itself, so holiday and home appear as sibling
		// folders under it.
		TestHost.startService(app, tmp.getRoot());
		PhotoIxreNiaActivity activity = Robolectric.buildActivity(PhotoIxreNiaActivity.class).setup().get();
		showEntry(activity, 1, Arrays.asList("holiday 2", "home 1"));
		// The menu_ar item starts PhotoCompassActivity for holiday.
		folderMenu(activity, 0, R.id.menu_ar);
		Intent ar = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoCompassActivity.class.getName(), ar.getComponent().getClassName());
		assertEquals("holiday", ((Record) ar.getSerializableExtra("objectFolder")).getKey());

		// Renames home, tile 1, to cakes. The file moves on disk with it, and the tiles become
		// cakes, then holiday.
		folderMenu(activity, 1, R.id.menu_rename, "Rename Folder Dialog", "cakes");
		settle(() -> tiles(activity).equals(Arrays.asList("cakes 1", "holiday 2")));
		assertTrue(new File(tmp.getRoot(), "cakes/plain.jpg").exists());

		// Tile 1 is now holiday, and ignoring its path leaves only cakes.
		folderMenu(activity, 1, R.id.menu_ignore_directory, "IgnoreDirDialog", holiday.getPath());
		settle(() -> tiles(activity).equals(Arrays.asList("cakes 1")));
	}
}
