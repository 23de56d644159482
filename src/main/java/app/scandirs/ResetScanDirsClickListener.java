/*
 * Deletes the saved scan set so reads fall back to freshly detected storage paths, then rebuilds
 * the scan rows in the given container.
 */
package app.scandirs;

import android.view.View;
import android.view.ViewGroup;

class ResetScanDirsClickListener implements View.OnClickListener {
    final ScanDirsFragment fragment;
    private final ViewGroup container;

    ResetScanDirsClickListener(ScanDirsFragment fragment, ViewGroup container) {
        this.fragment = fragment;
        this.container = container;
    }

    public void onClick(View view) {
        ScanPaths.resetScanPaths(fragment.getActivity());
        fragment.populateScanDirs(container);
    }
}
