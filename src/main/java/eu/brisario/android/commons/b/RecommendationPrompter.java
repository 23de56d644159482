/*
 * Counts launches for each recommendation type in a preferences file named after that type, and
 * shows RecommendationDialog once the count reaches a threshold: launchesUntilFirstPrompt for the
 * first prompt, launchesUntilPrompt after it. Unlike FeedbackManager there is no rated flag; No
 * thanks opts out by setting the counter to Integer.MIN_VALUE.
 */
package eu.brisario.android.commons.b;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class RecommendationPrompter {

    public static void setPromptThresholds(Context ctx, String type, int launchesUntilFirstPrompt, int launchesUntilPrompt) {
        SharedPreferences prefs = ctx.getSharedPreferences(type, Context.MODE_PRIVATE);
        prefs.edit()
                .putInt("launchesUntilFirstPrompt", launchesUntilFirstPrompt)
                .putInt("launchesUntilPrompt", launchesUntilPrompt).commit();
    }

    public static boolean checkAndShowPrompt(Activity activity, String type, int layoutId, String marketUrl) {
        SharedPreferences prefs = activity.getSharedPreferences(type, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Example with thresholds 3 and 7: calls 1 and 2 store 1 and 2, call 3 shows the dialog
        // and stores 0, and the next prompt follows seven calls later. Unset thresholds read as 0,
        // so the dialog shows at once.
        int launches = prefs.getInt("launches", 0) + 1;

        boolean doShow = false;
        boolean firstLaunch = prefs.getBoolean("firstLaunch", true);
        if (firstLaunch) {
            int firstPrompt = prefs.getInt("launchesUntilFirstPrompt", 0);
            if (launches >= firstPrompt) {
                doShow = true;
                launches = 0;
                editor.putBoolean("firstLaunch", false);
            }
        }
        else {
            int prompt = prefs.getInt("launchesUntilPrompt", 0);
            if (launches >= prompt) {
                doShow = true;
                launches = 0;
            }
        }
        editor.putInt("launches", launches);
        // commit writes synchronously, so the new count is on disk before the dialog appears.
        editor.commit();

        if (doShow) {
            RecommendationDialog dialog = RecommendationDialog.newInstance(type, layoutId, marketUrl);
            dialog.setCancelable(false);
            // type also serves as the fragment tag that listeners report and as the preferences
            // name that NoThanksClickListener writes.
            dialog.show(activity.getFragmentManager(), type);
        }

        return doShow;
    }
}
