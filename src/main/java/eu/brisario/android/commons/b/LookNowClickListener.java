/*
 * Handles the recommendation dialog's Look now button by opening the market URL in an ACTION_VIEW
 * activity and then passing the fragment tag to a DismissListener host. Unlike No thanks, it
 * writes no preference, so the prompt can return on a later launch.
 */
package eu.brisario.android.commons.b;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class LookNowClickListener implements DialogInterface.OnClickListener {
    private final String marketUrl;
    final RecommendationDialog fragment;

    LookNowClickListener(RecommendationDialog fragment, String marketUrl) {
        this.fragment = fragment;
        this.marketUrl = marketUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setData(Uri.parse(marketUrl));
        fragment.startActivity(myIntent);
        if (fragment.getActivity() instanceof DismissListener) {
            ((DismissListener) fragment.getActivity()).onDismissed(fragment.getTag());
        }
    }
}
