/*
 * Handles the recommendation dialog's No thanks button by pushing that prompt type's launch
 * counter out of reach and then reporting the fragment tag to a DismissListener host.
 */
package eu.brisario.android.commons.b;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class NoThanksClickListener implements DialogInterface.OnClickListener {
    final RecommendationDialog fragment;
    private final String prefsName;

    NoThanksClickListener(RecommendationDialog fragment, String prefsName) {
        this.fragment = fragment;
        this.prefsName = prefsName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences prefs = fragment.getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // prefsName is the prompt type's file. Starting from Integer.MIN_VALUE, each later check
        // adds one (the next gives MIN_VALUE + 1), so the counter stays below any non-negative
        // threshold; commit writes synchronously.
        prefs.edit().putInt("launches", Integer.MIN_VALUE).commit();
        if (fragment.getActivity() instanceof DismissListener) {
            ((DismissListener) fragment.getActivity()).onDismissed(fragment.getTag());
        }
    }
}
