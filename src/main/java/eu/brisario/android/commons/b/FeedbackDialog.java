/*
 * Builds the rate-this-app alert from a title and a market URL kept in the fragment arguments. Its
 * Now button marks the app rated and opens the URL, and its Later button only reports the
 * dismissal.
 */
package eu.brisario.android.commons.b;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import eu.brisario.android.commons.StringResourceIds;

public class FeedbackDialog extends DialogFragment {

    /**
     * The values go into the arguments Bundle, which the fragment framework keeps across
     * recreation, so onCreateDialog reads them from there and not from fields.
     */
    public static FeedbackDialog newInstance(String title, String marketUrl) {
        FeedbackDialog dialog = new FeedbackDialog();
        Bundle args = new Bundle();

        args.putString("title", title);
        args.putString("marketURL", marketUrl);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title");
        String marketUrl = getArguments().getString("marketURL");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder
                .setTitle(title)
                .setCancelable(false)
                .setMessage(getResources().getString(StringResourceIds.dialog_message_feedback));
        // Both listeners hold this fragment to reach its activity and tag.
        builder.setPositiveButton(StringResourceIds.dialog_button_now, new FeedbackRateClickListener(this, marketUrl));
        builder.setNegativeButton(StringResourceIds.dialog_button_later, new FeedbackLaterClickListener(this));

        return builder.create();

    }
}
