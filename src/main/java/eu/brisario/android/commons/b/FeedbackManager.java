/*
 * Decides on each call whether to show the rate prompt, using a launch counter and two thresholds
 * kept in the private "FeedbackManager" preferences. The first prompt waits for
 * launchesUntilFirstPrompt calls, later prompts wait for launchesUntilPrompt, and the counter
 * resets to zero whenever the dialog is shown. Once markRated has stored "rated", checkAndShow
 * does nothing and returns false.
 */
package eu.brisario.android.commons.b;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class FeedbackManager {
    public static void setThresholds(Context context, int launchesUntilFirstPrompt, int launchesUntilPrompt) {
        SharedPreferences prefs = context.getSharedPreferences("FeedbackManager", Context.MODE_PRIVATE);
        prefs.edit()
                .putInt("launchesUntilFirstPrompt", launchesUntilFirstPrompt)
                .putInt("launchesUntilPrompt", launchesUntilPrompt).apply();
    }

    public static void markRated(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("FeedbackManager", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("rated", true).apply();
    }

    public static boolean isRated(Context context) {
        return context.getSharedPreferences("FeedbackManager", Context.MODE_PRIVATE).getBoolean("rated", false);
    }

    public static boolean checkAndShow(Activity activity, String title, String marketUrl) {
        boolean doShow = false;
        // A rated app also skips the counting, so the stored launches value stays where it was.
        if (!isRated(activity)) {
            SharedPreferences prefs = activity.getSharedPreferences("FeedbackManager", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            int launches = prefs.getInt("launches", 0) + 1;

            boolean firstLaunch = prefs.getBoolean("firstLaunch", true);
            if (firstLaunch) {
                // Unset thresholds read as 0, so the first call shows the dialog. Example with
                // thresholds 5 and 10: calls 1 to 4 store 1 to 4, call 5 shows the dialog and
                // stores 0, and the next prompt comes on the tenth call after that.
                int firstPrompt = prefs.getInt("launchesUntilFirstPrompt", 0);
                if (launches >= firstPrompt) {
                    doShow = true;
                    launches = 0;
                    editor.putBoolean("firstLaunch", false);
                }
            } else {
                int prompt = prefs.getInt("launchesUntilPrompt", 0);
                if (launches >= prompt) {
                    doShow = true;
                    launches = 0;
                }
            }
            editor.putInt("launches", launches);
            editor.apply();
            if (doShow) {
                FeedbackDialog dialog = FeedbackDialog.newInstance(title, marketUrl);
                dialog.show(activity.getFragmentManager(), "FeedbackManager");
            }
        }
        return doShow;
    }
}
