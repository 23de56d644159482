/*
 * Removes one path from the saved ignore set, persists the rest and drops its row without
 * rebuilding the list. When no set was saved yet, the system ignore defaults minus this path
 * become the saved set.
 */
package app.scandirs;

import android.view.View;
import android.view.ViewGroup;

import java.util.Set;

class RemoveIgnoreDirClickListener implements View.OnClickListener {
    final ScanDirsFragment fragment;
    private final String path;
    private final ViewGroup container;
    private final View row;

    RemoveIgnoreDirClickListener(ScanDirsFragment fragment, String path, ViewGroup container, View row) {
        this.fragment = fragment;
        this.path = path;
        this.container = container;
        this.row = row;
    }

    public void onClick(View view) {
        Set paths = ScanPaths.getSavedIgnorePaths(fragment.getActivity());
        paths.remove(path);
        ScanPaths.setIgnorePaths(fragment.getActivity(), paths);
        container.removeView(row);
    }
}
