/*
 * Drives the rate prompt of FeedbackManager and the recommendation prompt of
 * RecommendationPrompter through simulated launches, each a fresh Caller activity built by
 * Robolectric. Thresholds are stored first, and each later check reports whether it showed a
 * dialog fragment under a fixed tag. tap presses a button of that dialog and returns any activity
 * the press started. All calls use the same application context, so launch counts and answers
 * carry over from one launch to the next within a test.
 */
package eu.brisario.android.commons.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rate and recommend prompts, called from an activity on each launch.
 */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest {
	private static final String MARKET = "market://details?id=eu.brisario.photoco";

	/** A caller's activity that hears when a prompt is answered. */
	public static class Caller extends Activity implements DismissListener {
		/**
		 * Tags in the order onDismissed reported them. The assertions compare this with a
		 * one-element list, so each answered prompt must report exactly once.
		 */
		final ArrayList<String> dismissed = new ArrayList<>();

		@Override
		public void onDismissed(String tag) {
			dismissed.add(tag);
		}
	}

	private final Context app = RuntimeEnvironment.getApplication();

	private static Caller launch() {
		return Robolectric.setupActivity(Caller.class);
	}

	/** Taps the dialog's button and returns what the tap started, or null. */
	private static Intent tap(Caller caller, String tag, int button) {
		// The first idle lets the dialog fragment's transaction run so findFragmentByTag finds it.
		// The second lets the dismissal finish before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ((DialogFragment) caller.getFragmentManager().findFragmentByTag(tag)).getDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Null when the press started nothing, which is how Later and No thanks are told apart
		// from the buttons that open the store.
		return shadowOf(caller).getNextStartedActivity();
	}

	@Test
	public void ratePromptOnItsThresholdLaunchLaterAndNow() {
		// Thresholds 3 and 2: the test expects nothing on launches one and two, the prompt on the
		// third, and after Later a prompt again two launches on, at the fifth.
		FeedbackManager.setThresholds(app, 3, 2);
		assertFalse(FeedbackManager.checkAndShow(launch(), "Rate PhotoCo", MARKET));
		assertFalse(FeedbackManager.checkAndShow(launch(), "Rate PhotoCo", MARKET));
		Caller third = launch();
		assertTrue(FeedbackManager.checkAndShow(third, "Rate PhotoCo", MARKET));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ((DialogFragment) third.getFragmentManager().findFragmentByTag("FeedbackManager")).getDialog();
		// Only the word rate is checked in the message, not its full wording.
		assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("rate"));
		assertEquals("Now", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// later: asks again after the second threshold
		assertNull(tap(third, "FeedbackManager", AlertDialog.BUTTON_NEGATIVE));
		// The answered dialog reports its tag to the hosting activity through DismissListener.
		assertEquals(Arrays.asList("FeedbackManager"), third.dismissed);
		// Later leaves the rated flag unset, which is why the prompt comes back.
		assertFalse(FeedbackManager.isRated(app));
		// Fourth launch, only one after Later, so still below the second threshold of 2.
		assertFalse(FeedbackManager.checkAndShow(launch(), "Rate PhotoCo", MARKET));
		Caller fifth = launch();
		assertTrue(FeedbackManager.checkAndShow(fifth, "Rate PhotoCo", MARKET));
		// now: opens the store page and never asks again
		Intent store = tap(fifth, "FeedbackManager", AlertDialog.BUTTON_POSITIVE);
		// Now starts an ACTION_VIEW on exactly the store URI passed to checkAndShow.
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(MARKET, store.getDataString());
		assertTrue(FeedbackManager.isRated(app));
		// Once rated, no later launch prompts; three are tried.
		for (int i = 0; i < 3; i++) {
			assertFalse(FeedbackManager.checkAndShow(launch(), "Rate PhotoCo", MARKET));
		}
	}

	@Test
	public void recommendationLookNowAndNoThanks() {
		// Thresholds 2 and 1 for the photomap tag: the test expects a prompt on launch two and,
		// after Look now, again on the very next launch.
		RecommendationPrompter.setPromptThresholds(app, "photomap", 2, 1);
		assertFalse(RecommendationPrompter.checkAndShowPrompt(launch(), "photomap", android.R.layout.simple_list_item_1, MARKET));
		Caller second = launch();
		assertTrue(RecommendationPrompter.checkAndShowPrompt(second, "photomap", android.R.layout.simple_list_item_1, MARKET));
		// Look now opens the store page but, unlike Now in the rate prompt, does not stop the
		// prompting, so launch three prompts again.
		assertEquals(MARKET, tap(second, "photomap", AlertDialog.BUTTON_POSITIVE).getDataString());
		Caller third = launch();
		assertTrue(RecommendationPrompter.checkAndShowPrompt(third, "photomap", android.R.layout.simple_list_item_1, MARKET));
		// no thanks: never again
		assertNull(tap(third, "photomap", AlertDialog.BUTTON_NEGATIVE));
		// No thanks reports the photomap tag and starts nothing.
		assertEquals(Arrays.asList("photomap"), third.dismissed);
		// After No thanks the prompt stays off however many launches follow.
		for (int i = 0; i < 3; i++) {
			assertFalse(RecommendationPrompter.checkAndShowPrompt(launch(), "photomap", android.R.layout.simple_list_item_1, MARKET));
		}
	}
}
