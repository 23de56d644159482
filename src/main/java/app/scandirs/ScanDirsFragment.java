/*
 * Shows two lists, scan directories and ignored directories, and wires their add, reset, edit and
 * remove buttons to the listener classes. Each list is rebuilt from ScanPaths in two parts. First
 * come the built-in defaults, sorted, as read-only rows with edit and delete disabled. Then come
 * the saved entries, sorted, with working buttons. A path present in both sources appears twice.
 */
package app.scandirs;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScanDirsFragment extends Fragment {

    public static Fragment newInstance() {
        Fragment fragment = new ScanDirsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        View view = inflater.inflate(LayoutIds.fragment_scan_dir_manager, container, false);

        ViewGroup scanDirView = (ViewGroup) view.findViewById(ViewIds.scanDirs);
        // The containers are also handed to the reset listeners, so a reset rebuilds the same view
        // group in place.
        populateScanDirs(scanDirView);
        Button addScanDir = (Button) view.findViewById(ViewIds.addScanDir);
        addScanDir.setOnClickListener(new AddScanDirClickListener(this));
        Button scanDirsDefault = (Button) view.findViewById(ViewIds.scanDirsDefault);
        scanDirsDefault.setOnClickListener(new ResetScanDirsClickListener(this, scanDirView));

        ViewGroup ignoreDirView = (ViewGroup) view.findViewById(ViewIds.ignoreDirs);
        populateIgnoreDirs(ignoreDirView);
        Button addIgnoreDir = (Button) view.findViewById(ViewIds.addIgnoreDir);
        addIgnoreDir.setOnClickListener(new AddIgnoreDirClickListener(this));
        Button ignoreDirsDefault = (Button) view.findViewById(ViewIds.ignoreDirsDefault);
        ignoreDirsDefault.setOnClickListener(new ResetIgnoreDirsClickListener(this, ignoreDirView));
        return view;
    }

    /**
     * Clears the container first, so repeated calls replace rows rather than append them.
     * Collections.sort orders the String paths lexically, e.g. /sdcard/DCIM before
     * /sdcard/Pictures since D precedes P.
     */
    final void populateScanDirs(ViewGroup container) {
        container.removeAllViews();
        List paths = new ArrayList(ScanPaths.defaultScanPaths());
        Collections.sort(paths);
        for (Object path : paths) {
            String scanPath = (String) path;
            // Rows are inflated with a null parent, so layout parameters on the row layout's root
            // are not applied.
            View splitView = LayoutInflater.from(getActivity()).inflate(LayoutIds.view_scan_dir, null);
            TextView pathText = (TextView) splitView.findViewById(ViewIds.path);
            pathText.setText(scanPath);
            // Default rows cannot be removed or edited: their buttons are disabled and get no
            // listeners.
            splitView.findViewById(ViewIds.delete).setEnabled(false);
            splitView.findViewById(ViewIds.edit).setEnabled(false);
            container.addView(splitView);
        }
        paths = new ArrayList(ScanPaths.getSavedScanPaths(getActivity()));
        Collections.sort(paths);
        for (Object path : paths) {
            final String scanPath = (String) path;
            View splitView = LayoutInflater.from(getActivity()).inflate(LayoutIds.view_scan_dir, null);
            TextView pathText = (TextView) splitView.findViewById(ViewIds.path);
            pathText.setText(scanPath);
            ImageButton deleteButton = (ImageButton) splitView.findViewById(ViewIds.delete);
            // The delete listener keeps this row and its container, so it removes only this view.
            // The edit listener reopens the dialog with this path.
            deleteButton.setOnClickListener(new RemoveScanDirClickListener(this, scanPath, container, splitView));
            ImageButton editButton = (ImageButton) splitView.findViewById(ViewIds.edit);
            editButton.setOnClickListener(new EditScanDirClickListener(this, scanPath));
            container.addView(splitView);
        }
    }

    /**
     * Uses the same row layout as the scan list. Default ignore rows exist only when external
     * storage is not mounted, since that is the only case defaultIgnorePaths fills.
     */
    final void populateIgnoreDirs(ViewGroup container) {
        container.removeAllViews();
        List paths = new ArrayList(ScanPaths.defaultIgnorePaths());
        Collections.sort(paths);
        for (Object path : paths) {
            String ignorePath = (String) path;
            View splitView = LayoutInflater.from(getActivity()).inflate(LayoutIds.view_scan_dir, null);
            TextView pathText = (TextView) splitView.findViewById(ViewIds.path);
            pathText.setText(ignorePath);
            splitView.findViewById(ViewIds.delete).setEnabled(false);
            splitView.findViewById(ViewIds.edit).setEnabled(false);
            container.addView(splitView);
        }
        paths = new ArrayList(ScanPaths.getSavedIgnorePaths(getActivity()));
        Collections.sort(paths);
        for (Object path : paths) {
            final String ignorePath = (String) path;
            View splitView = LayoutInflater.from(getActivity()).inflate(LayoutIds.view_scan_dir, null);
            TextView pathText = (TextView) splitView.findViewById(ViewIds.path);
            pathText.setText(ignorePath);
            ImageButton deleteButton = (ImageButton) splitView.findViewById(ViewIds.delete);
            deleteButton.setOnClickListener(new RemoveIgnoreDirClickListener(this, ignorePath, container, splitView));
            ImageButton editButton = (ImageButton) splitView.findViewById(ViewIds.edit);
            editButton.setOnClickListener(new EditIgnoreDirClickListener(this, ignorePath));
            container.addView(splitView);
        }
    }

    /**
     * getView is null before onCreateView or after the view is destroyed, so calling this then
     * throws NullPointerException.
     */
    public void refreshLists() {
        populateScanDirs((ViewGroup) getView().findViewById(ViewIds.scanDirs));
        populateIgnoreDirs((ViewGroup) getView().findViewById(ViewIds.ignoreDirs));
    }
}
