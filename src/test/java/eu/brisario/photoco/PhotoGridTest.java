/*
 * Drives a folder's photo grid, its multi-select action mode and the copy/move folder picker
 * through Robolectric on real files. setUp writes two dated, located photos into holiday and an
 * undated one into other, then starts the scan service on both folders. Each test opens screens
 * from the folder records that folders() reads back from the service's store. Robolectric runs
 * posted work only when the main looper is advanced, so the helpers call idle after each UI step.
 * transfer chains grid, selectAll and the picker into one copy or move.
 */
package eu.brisario.photoco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import app.cursor.sort.LocationSortField;
import app.cursor.sort.LongSortField;
import app.cursor.sort.SortedCursor;
import app.cursor.sort.StringSortField;
import app.database.Database;
import app.date.DateFormatter;
import app.key.NodeRef;
import app.record.Record;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The photo grid of a folder (J4), its action mode (J5) and the copy/move folder picker (J6), on
 * real files scanned by the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class PhotoGridTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Application app;
	private PhotoCompassService service;
	private File holiday;
	private File other;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		holiday = tmp.newFolder("holiday");
		other = tmp.newFolder("other");
		TestPhotos.jpeg(new File(holiday, "beach.jpg"), "2021:07:01 10:00:00", 38.7, -9.1);
		TestPhotos.jpeg(new File(holiday, "forum.jpg"), "2022:03:15 12:30:00", 41.9, 12.5);
		TestPhotos.jpeg(new File(other, "tree.jpg"), null, null, null);
		service = TestHost.startService(app, holiday, other);
	}

	private static void idle() {
		// Advances the paused main looper by 50 ms, so messages and layout posted by the previous
		// step run before the UI is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/**
	 * Rebuilt on each call, so callers see the store's current location folders; a folder that has
	 * left the store maps to null.
	 */
	private Map<String, Record> folders() {
		Map<String, Record> result = new HashMap<>();
		for (Object folder : service.getDatabase().getLocationFolders(false)) {
			result.put(((Record) folder).getKey(), (Record) folder);
		}
		return result;
	}

	/** Starts the grid as the launcher does for a tapped folder tile. */
	private PhotoGridBalloonActivity grid(String folder) {
		Intent intent = new Intent(app, PhotoGridBalloonActivity.class);
		// The cast selects the Parcelable overload of putExtra for the folder record.
		intent.putExtra("objectFolder", (Parcelable) folders().get(folder));
		PhotoGridBalloonActivity activity = Robolectric.buildActivity(PhotoGridBalloonActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	private static GridView gridView(Activity activity) {
		return (GridView) activity.findViewById(R.id.gridview);
	}

	/** Long press on the first cell (touch held past the long-press timeout), then a tap on the others. */
	private static ActionMode selectAll(GridView grid) {
		idle();
		View cell = grid.getChildAt(0);
		// The touch point is the centre of the first visible cell.
		float x = cell.getLeft() + cell.getWidth() / 2f;
		float y = cell.getTop() + cell.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding the touch for twice the long-press timeout lets the long press fire before the
		// release. The long press opens the action mode and selects the first cell.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
		grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// Only cells currently laid out are tapped. Every item is therefore selected only when all
		// of them fit on screen, as the two photos here do.
		for (int i = 1; i < grid.getChildCount(); i++) {
			grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
		}
		// The list view keeps its multi-choice action mode in this private field. The test reads
		// it by reflection to reach the mode's menu and subtitle.
		return ReflectionHelpers.getField(grid, "mChoiceActionMode");
	}

	/** The picker as Android starts it from the grid's copy or move item, with the given tile or button. */
	private Activity transfer(String action, String targetFolder) {
		PhotoGridBalloonActivity grid = grid("holiday");
		ActionMode mode = selectAll(gridView(grid));
		mode.getMenu().performIdentifierAction(action.equals("copy") ? R.id.menu_copy : R.id.menu_move, 0);
		// Robolectric records started activities without creating them. The picker is therefore
		// built from the recorded intent, with the extras the grid put into it.
		Intent intent = shadowOf(grid).getNextStartedActivity();
		assertEquals(FolderPickerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(action, intent.getStringExtra("action"));
		Activity picker = Robolectric.buildActivity(FolderPickerActivity.class, intent).setup().get();
		idle();
		// A null target presses the picker's button instead of a tile; callers then handle the
		// dialogs it opens.
		if (targetFolder == null) {
			picker.findViewById(R.id.button).performClick();
			idle();
		} else {
			GridView tiles = gridView(picker);
			// Tiles are matched by folder key, and the position also serves as the id passed with
			// the click.
			for (int i = 0; i < tiles.getCount(); i++) {
				if (((Record) tiles.getItemAtPosition(i)).getKey().equals(targetFolder)) {
					tiles.performItemClick(tiles.getChildAt(i), i, i);
				}
			}
		}
		return picker;
	}

	@Test
	public void gridShowsTheFolderNewestFirst() throws Exception {
		PhotoGridBalloonActivity activity = grid("holiday");
		assertEquals("holiday", activity.getActionBar().getTitle());
		assertEquals("2 objects", activity.getActionBar().getSubtitle());
		GridView grid = gridView(activity);
		assertEquals(2, grid.getChildCount());
		SimpleDateFormat exif = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
		// The first cell shows forum.jpg's 2022 EXIF date, formatted in the default time zone. The
		// newer photo therefore comes before the 2021 beach photo.
		assertEquals(DateFormatter.formatDate(exif.parse("2022:03:15 12:30:00"), TimeZone.getDefault()),
				((TextView) grid.getChildAt(0).findViewById(R.id.object_text)).getText().toString());
	}

	@Test
	public void selectedPhotosAreSharedThenDeletedWithTheirEmptiedFolder() {
		PhotoGridBalloonActivity activity = grid("holiday");
		ActionMode mode = selectAll(gridView(activity));
		assertEquals("2 photos", mode.getSubtitle());
		mode.getMenu().performIdentifierAction(R.id.menu_share, 0);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share goes through a chooser whose EXTRA_INTENT carries the actual multi-file send.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, uris.size());
		assertTrue(uris.contains(Uri.fromFile(new File(holiday, "beach.jpg"))));

		// The selection is made again before the delete step.
		mode = selectAll(gridView(activity));
		mode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(new File(holiday, "beach.jpg").exists());
		assertFalse(new File(holiday, "forum.jpg").exists());
		// With both files gone, the holiday record leaves the store, while the open grid shows an
		// empty list.
		assertNull(folders().get("holiday"));
		assertEquals(0, gridView(activity).getCount());
		assertEquals("0 objects", activity.getActionBar().getSubtitle());
		// The emptied folder is offered for deletion.
		((AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("Delete Empty Directory Dialog 1")).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(holiday.exists());
	}

	@Test
	public void copyMoveAndNewFolderFromThePicker() throws Exception {
		// Copying into other finishes the picker and leaves both copies on disk. holiday keeps 2
		// and other rises from 1 to 3.
		Activity picker = transfer("copy", "other");
		assertTrue(picker.isFinishing());
		assertTrue(new File(holiday, "beach.jpg").exists() && new File(other, "beach.jpg").exists());
		assertEquals(2, folders().get("holiday").getVersion());
		assertEquals(3, folders().get("other").getVersion());

		// The target already holds both names: the move fails, nothing is lost.
		transfer("move", "other");
		// The failure is reported as a toast, and holiday still counts its two photos.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error moving file."));
		assertEquals(2, folders().get("holiday").getVersion());

		// A move with no target tile. The button opens a dialog, and confirming it leaves the
		// picker open. A second press opens a name dialog whose text names the new folder.
		picker = transfer("move", null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(picker.isFinishing());
		picker.findViewById(R.id.button).performClick();
		idle();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText("trip");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The new folder is expected under the public Pictures directory.
		File trip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "trip");
		assertTrue(new File(trip, "forum.jpg").exists());
		assertFalse(new File(holiday, "forum.jpg").exists());
		assertNull(folders().get("holiday"));
		// Both photos arrive in trip, the emptied holiday folder leaves the store, and the picker
		// finishes.
		assertEquals(2, folders().get("trip").getVersion());
		assertTrue(picker.isFinishing());
	}

	@Test
	public void aNewIntentShowsItsFolder() {
		Intent intent = new Intent(app, PhotoGridBalloonActivity.class);
		intent.putExtra("objectFolder", (Parcelable) folders().get("holiday"));
		ActivityController<PhotoGridBalloonActivity> controller = Robolectric.buildActivity(PhotoGridBalloonActivity.class, intent).setup();
		idle();
		// The same activity receives a second intent pointing at other. Its title and grid must
		// follow the new folder rather than keep holiday.
		controller.newIntent(new Intent(intent).putExtra("objectFolder", (Parcelable) folders().get("other")));
		idle();
		assertEquals("other", controller.get().getActionBar().getTitle());
		// other holds only tree.jpg.
		assertEquals(1, gridView(controller.get()).getCount());
	}

	@Test
	public void sortByModifiedTimeKeepsARowRemovedMeanwhile() {
		Database db = service.getDatabase();
		// The cursor wraps a query over holiday's objects. Snapshots identify a row by node id and
		// token.
		SortedCursor cursor = new SortedCursor(db.query(folders().get("holiday")), db);
		cursor.moveToFirst();
		NodeRef removed = cursor.getSnapshot();
		cursor.moveToLast();
		NodeRef kept = cursor.getSnapshot();
		// Removes the first row's object from the store while the cursor is still open.
		db.removeObject(removed.getNodeId(), removed.getToken());
		// After re-sorting on the long field with false, the first row is the one that was not
		// removed.
		cursor.sortBy(new LongSortField(false));
		cursor.moveToFirst();
		assertEquals(kept, cursor.getSnapshot());
		// sorting by name or distance meets the same missing row
		cursor.sortBy(new StringSortField(true));
		cursor.sortBy(new LocationSortField(null, true));
		// Both later sorts complete on the missing row, and the cursor still reports two rows.
		assertEquals(2, cursor.getCount());
	}

	@Test
	public void aClosedPickerIsNoLongerAScanListener() {
		// An empty selection is enough to open the picker in copy mode.
		Intent intent = new Intent(app, FolderPickerActivity.class).putExtra("objects", new HashSet<NodeRef>()).putExtra("action", "copy");
		ActivityController<FolderPickerActivity> controller = Robolectric.buildActivity(FolderPickerActivity.class, intent).setup();
		idle();
		// Runs the full teardown, so the picker passes through every lifecycle step up to destroy.
		controller.pause().stop().destroy();
		// The service keeps its listeners as weak references in a private list; none of them may
		// still point at the destroyed picker.
		for (Object listener : (List<?>) ReflectionHelpers.getField(service, "listeners")) {
			assertNotSame(controller.get(), ((WeakReference<?>) listener).get());
		}
	}
}
