/*
 * Removes one path from the saved scan set, persists the rest and drops its row without rebuilding
 * the list. When nothing was saved yet, the storage paths detected at that moment minus this path
 * are saved.
 */
package app.scandirs;

import android.view.View;
import android.view.ViewGroup;

import java.util.Set;

class RemoveScanDirClickListener implements View.OnClickListener {
    final ScanDirsFragment fragment;
    private final String path;
    private final ViewGroup container;
    private final View row;

    RemoveScanDirClickListener(ScanDirsFragment fragment, String path, ViewGroup container, View row) {
        this.fragment = fragment;
        this.path = path;
        this.container = container;
        this.row = row;
    }

    public void onClick(View view) {
        Set paths = ScanPaths.getSavedScanPaths(fragment.getActivity());
        paths.remove(path);
        ScanPaths.setScanPaths(fragment.getActivity(), paths);
        container.removeView(row);
    }
}
