/*
 * Robolectric tests that open the settings activity through its whole lifecycle and then tap rows
 * of its preference list. Each tap is followed by idling the main looper, so any dialog, toast,
 * recreation or activity start it posts has happened before the asserts run. Choosing an entry in
 * the colour scheme dialog has to show the restart toast, replace the activity and change both the
 * theme's primary colour and the preference summary. The second row has to start
 * MediaDirsActivity.
 */
package eu.brisario.photoco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen as the launcher's menu opens it: colour scheme choice and the way to the
 * media directories.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private ActivityController<SettingsActivity> open() {
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
				new Intent(app, SettingsActivity.class)).setup();
		// Idling runs the work that setup posted to the main looper, so the preference fragment
		// and its list exist before a test looks them up.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static PreferenceFragment fragment(SettingsActivity activity) {
		// The preference fragment is found through the content container's id; a test that runs
		// before the looper is idled may get null here.
		return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	/** Taps the row at the given position of the preference list. */
	private static void tap(SettingsActivity activity, int position) {
		ListView list = (ListView) fragment(activity).getView().findViewById(android.R.id.list);
		// The view argument can be null because only the position is used; that position is also
		// passed as the row id.
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int primaryColor(SettingsActivity activity) {
		// Resolves colorPrimary from the activity's current theme; a missing attribute reads as 0,
		// which would fail the colour asserts.
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
		int color = a.getColor(0, 0);
		a.recycle();
		return color;
	}

	@Test
	public void choosingLightRecreatesUnderTheLightTheme() {
		ActivityController<SettingsActivity> controller = open();
		SettingsActivity first = controller.get();
		// Before any choice, the summary says Dark and the primary colour is theme_dark; these are
		// the values the switch has to change.
		assertEquals("Dark", fragment(first).findPreference("pref_key_color_scheme").getSummary());
		assertEquals(app.getColor(R.color.theme_dark), primaryColor(first));

		tap(first, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Entry 2 of the dialog's list is the one that the final asserts expect to give the Light
		// summary and colour.
		dialog.getListView().performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(app.getString(R.string.toast_color_theme_restart_required), ShadowToast.getTextOfLatestToast());
		SettingsActivity recreated = controller.get();
		// After recreation the controller hands out a new instance, so a different object proves
		// that the activity really was rebuilt.
		assertNotSame(first, recreated);
		assertEquals(app.getColor(R.color.theme_light), primaryColor(recreated));
		assertEquals("Light", fragment(recreated).findPreference("pref_key_color_scheme").getSummary());
	}

	@Test
	public void mediaDirectoriesOpensTheirScreen() {
		SettingsActivity activity = open().get();
		// Row 1 of the preference list is the media directories entry.
		tap(activity, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaDirsActivity.class.getName(), next.getComponent().getClassName());
	}
}
