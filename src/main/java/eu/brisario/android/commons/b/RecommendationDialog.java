/*
 * Shows a recommendation alert whose body is inflated from a layout the caller supplies, with Look
 * now, Later and No thanks buttons; the ad id, layout id and market URL travel in the fragment
 * arguments.
 */
package eu.brisario.android.commons.b;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;

import eu.brisario.android.commons.StringResourceIds;

public class RecommendationDialog extends DialogFragment {

    public static RecommendationDialog newInstance(String adId, int layoutId, String marketUrl) {
        RecommendationDialog dialog = new RecommendationDialog();
        Bundle args = new Bundle();

        args.putString("adID", adId);
        args.putInt("layoutID", layoutId);
        args.putString("marketURL", marketUrl);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String adId = getArguments().getString("adID");
        int layoutId = getArguments().getInt("layoutID");
        String marketUrl = getArguments().getString("marketURL");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(StringResourceIds.dialog_title_recommendation);
        // Inflated with no parent, so the root element's layout parameters are not applied before
        // setView.
        builder.setView(LayoutInflater.from(getActivity()).inflate(layoutId, null));
        builder.setPositiveButton(StringResourceIds.dialog_button_look_now, new LookNowClickListener(this, marketUrl));
        builder.setNeutralButton(StringResourceIds.dialog_button_later, new LaterClickListener(this));
        // adId is passed on as the preferences file name, so it must match the type
        // RecommendationPrompter counted under.
        builder.setNegativeButton(StringResourceIds.dialog_button_no_thanks, new NoThanksClickListener(this, adId));

        return builder.create();
    }
}
