/*
 * Handles the feedback dialog's Later button: it stores nothing and only passes the fragment's tag
 * to the hosting activity when that activity implements DismissListener.
 */
package eu.brisario.android.commons.b;

import android.content.DialogInterface;

class FeedbackLaterClickListener implements DialogInterface.OnClickListener {
    final FeedbackDialog fragment;

    FeedbackLaterClickListener(FeedbackDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.getActivity() instanceof DismissListener) {
            ((DismissListener) fragment.getActivity()).onDismissed(fragment.getTag());
        }
    }
}
