/*
 * Deletes the saved ignore set so reads fall back to the built-in system ignore list, then
 * rebuilds the ignore rows in the given container.
 */
package app.scandirs;

import android.view.View;
import android.view.ViewGroup;

class ResetIgnoreDirsClickListener implements View.OnClickListener {
    final ScanDirsFragment fragment;
    private final ViewGroup container;

    ResetIgnoreDirsClickListener(ScanDirsFragment fragment, ViewGroup container) {
        this.fragment = fragment;
        this.container = container;
    }

    public void onClick(View view) {
        ScanPaths.resetIgnorePaths(fragment.getActivity());
        fragment.populateIgnoreDirs(container);
    }
}
