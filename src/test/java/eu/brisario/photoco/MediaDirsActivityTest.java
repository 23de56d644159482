/*
 * Starts the photo service over temporary folders of JPEG files, opens MediaDirsActivity and edits
 * its scan and ignore lists through the row buttons and the path dialog. Leaving by the up button
 * starts a rescan, and leave waits for it, so each object count read afterwards reflects the lists
 * as just edited. setUp puts one photo in home and two in trip, so a count of 1 means only home
 * was scanned and 3 means both were.
 */
package eu.brisario.photoco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The media directories screen as the settings open it, over a running service: list edits and
 * the rescan that leaving the screen starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class MediaDirsActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private PhotoCompassService service;
	private File home;
	private File trip;

	@Before
	public void setUp() throws Exception {
		home = tmp.newFolder("home");
		TestPhotos.jpeg(new File(home, "one.jpg"), "2021:07:01 10:00:00", null, null);
		trip = tmp.newFolder("trip");
		TestPhotos.jpeg(new File(trip, "two.jpg"), "2022:03:15 12:30:00", null, null);
		// A photo without a date still counts, so trip holds two objects.
		TestPhotos.jpeg(new File(trip, "three.jpg"), null, null, null);
	}

	private ActivityController<MediaDirsActivity> open() {
		ActivityController<MediaDirsActivity> controller = Robolectric.buildActivity(MediaDirsActivity.class,
				new Intent(app, MediaDirsActivity.class)).setup();
		// Idle so main-thread work queued during setup runs before the lists are read.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** The paths the given list shows, in order. */
	private static List<String> rows(ActivityController<MediaDirsActivity> controller, int listId) {
		ViewGroup list = (ViewGroup) controller.get().findViewById(listId);
		List<String> paths = new ArrayList<>();
		// Each child row holds its path in a TextView with id path; the order is the order on
		// screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			paths.add(((TextView) list.getChildAt(i).findViewById(R.id.path)).getText().toString());
		}
		return paths;
	}

	/** A button of the row that shows path. */
	private static View button(ActivityController<MediaDirsActivity> controller, int listId, String path, int buttonId) {
		ViewGroup list = (ViewGroup) controller.get().findViewById(listId);
		// indexOf gives -1 for a path that is not shown, getChildAt then returns null and the
		// findViewById call throws, failing the test.
		return list.getChildAt(rows(controller, listId).indexOf(path)).findViewById(buttonId);
	}

	/** Types text into the path dialog that the view's tap opens and confirms it. */
	private static void enter(View button, String text) {
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's custom view is the EditText itself.
		EditText input = (EditText) shadowOf(dialog).getView();
		input.setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Leaves through the action bar's up button and waits for the rescan that starts. */
	private void leave(ActivityController<MediaDirsActivity> controller) {
		// Registered before the up click, so a rescan that ends quickly is not missed.
		TestHost.Waiter waiter = new TestHost.Waiter();
		service.addListener(waiter);
		shadowOf(controller.get()).clickMenuItem(android.R.id.home);
		// The up item finishes the activity; the controller then runs the rest of the lifecycle
		// through destroy, as the framework would after finish.
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		// Blocks until the waiter has seen a scan end, so the counts checked next are final.
		TestHost.await(waiter.scanned);
	}

	@Test
	public void addEditRemoveAndResetChangeTheScan() {
		service = TestHost.startService(app, home);
		// Only home is scanned, so the store holds its one photo.
		assertEquals(1, service.getDatabase().getObjectCount());
		ActivityController<MediaDirsActivity> screen = open();
		List<String> before = rows(screen, R.id.scanDirs);
		assertTrue(before.contains(home.getPath()));

		// An empty path is not added; the list stays as it was.
		enter(screen.get().findViewById(R.id.addScanDir), "");
		assertEquals(before, rows(screen, R.id.scanDirs));
		File typo = new File(tmp.getRoot(), "trp");
		// A path to a folder that does not exist is still accepted into the list.
		enter(screen.get().findViewById(R.id.addScanDir), typo.getPath());
		assertTrue(rows(screen, R.id.scanDirs).contains(typo.getPath()));
		// The row's edit button replaces the entry in place rather than adding a second one.
		enter(button(screen, R.id.scanDirs, typo.getPath(), R.id.edit), trip.getPath());
		List<String> edited = rows(screen, R.id.scanDirs);
		assertTrue(edited.contains(trip.getPath()));
		assertFalse(edited.contains(typo.getPath()));
		leave(screen);
		// home's one photo plus trip's two.
		assertEquals(3, service.getDatabase().getObjectCount());

		screen = open();
		button(screen, R.id.scanDirs, trip.getPath(), R.id.delete).performClick();
		// Deleting the trip row returns the list to its first state, and the rescan drops trip's
		// two objects.
		assertEquals(before, rows(screen, R.id.scanDirs));
		leave(screen);
		assertEquals(1, service.getDatabase().getObjectCount());

		// Reset drops the saved folders: the detected storage roots stand in again (not left, as
		// that rescan would walk the whole root).
		screen = open();
		screen.get().findViewById(R.id.scanDirsDefault).performClick();
		List<String> reset = rows(screen, R.id.scanDirs);
		assertFalse(reset.contains(home.getPath()));
		// home is gone and the first file system root is listed instead.
		assertTrue(reset.contains(File.listRoots()[0].getPath()));
	}

	/** The folder menu's "ignore directory" uses the same dialog operation. */
	@Test
	public void anIgnoredFolderLeavesTheScanUntilReset() {
		service = TestHost.startService(app, home, trip);
		// Both folders scanned: one photo in home, two in trip.
		assertEquals(3, service.getDatabase().getObjectCount());
		ActivityController<MediaDirsActivity> screen = open();
		List<String> before = rows(screen, R.id.ignoreDirs);
		// Adding trip to the ignore list takes its two photos out at the next rescan, leaving one.
		enter(screen.get().findViewById(R.id.addIgnoreDir), trip.getPath());
		assertTrue(rows(screen, R.id.ignoreDirs).contains(trip.getPath()));
		leave(screen);
		assertEquals(1, service.getDatabase().getObjectCount());

		screen = open();
		// Reset returns the ignore list to what the screen first showed, and the rescan brings
		// trip's photos back.
		screen.get().findViewById(R.id.ignoreDirsDefault).performClick();
		assertEquals(before, rows(screen, R.id.ignoreDirs));
		leave(screen);
		assertEquals(3, service.getDatabase().getObjectCount());
	}
}
