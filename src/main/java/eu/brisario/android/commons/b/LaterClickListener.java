/*
 * Handles the recommendation dialog's Later button; it stores nothing, so the prompter keeps
 * counting, and it only passes the fragment tag to a DismissListener host.
 */
package eu.brisario.android.commons.b;

import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener {
    final RecommendationDialog fragment;

    LaterClickListener(RecommendationDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.getActivity() instanceof DismissListener) {
            ((DismissListener) fragment.getActivity()).onDismissed(fragment.getTag());
        }
    }
}
