/*
 * Dialog that lets the user type a directory path and saves it into the scan or ignore set chosen
 * by the operation argument. The original path travels in the fragment arguments. The text being
 * edited survives recreation through onSaveInstanceState and is read back in onCreateDialog. On
 * OK, the set is updated and persisted, and the host activity, which must implement
 * DirsChangedListener, is told to refresh.
 */
package app.scandirs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import app.resource.ids.StringIds;

import java.io.File;
import java.util.Set;

public class PathEditDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private EditText pathInput;

    /**
     * operation is one of the ScanPaths SAVE_ codes. path is empty when adding and the existing
     * entry when editing.
     */
    public static PathEditDialog newInstance(String path, int operation) {
        PathEditDialog dialog = new PathEditDialog();
        Bundle args = new Bundle();
        args.putSerializable("path", path);
        args.putInt("operation", operation);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        pathInput = new EditText(getActivity());
        String path;
        // Saved state wins over arguments, so text typed before a rotation is restored instead of
        // the original path.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString("path");
        } else {
            path = getArguments().getString("path");
        }
        if (path != null) {
            pathInput.setText(path);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(StringIds.title_directory_path))
                .setView(pathInput)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String directory = pathInput.getText().toString();
        // Empty input is ignored. File.getPath normalizes the string, e.g. "/sdcard//DCIM/"
        // becomes "/sdcard/DCIM", so the stored form may differ from what was typed.
        if (!directory.isEmpty()) {
            File file = new File(directory);
            String path = file.getPath();
            if (!path.isEmpty()) {
                // The cast to DirsChangedListener after the switch throws ClassCastException if
                // the host does not implement it. The cast also runs for an operation code no case
                // matches.
                Activity activity = getActivity();
                Set paths;
                switch (getArguments().getInt("operation")) {
                    case ScanPaths.SAVE_SCAN_DIR:
                        paths = ScanPaths.getSavedScanPaths(activity);
                        paths.add(path);
                        ScanPaths.setScanPaths(activity, paths);
                        break;
                    // Edit modes remove the original entry from the arguments before adding the
                    // new one; an unchanged path is removed and re-added.
                    case ScanPaths.SAVE_AS_SCAN_DIR:
                        paths = ScanPaths.getSavedScanPaths(activity);
                        paths.remove(getArguments().getString("path"));
                        paths.add(path);
                        ScanPaths.setScanPaths(activity, paths);
                        break;
                    case ScanPaths.SAVE_IGNORE_DIR:
                        paths = ScanPaths.getSavedIgnorePaths(activity);
                        paths.add(path);
                        ScanPaths.setIgnorePaths(activity, paths);
                        break;
                    case ScanPaths.SAVE_AS_IGNORE_DIR:
                        paths = ScanPaths.getSavedIgnorePaths(activity);
                        paths.remove(getArguments().getString("path"));
                        paths.add(path);
                        ScanPaths.setIgnorePaths(activity, paths);
                        break;
                }
                ((DirsChangedListener) activity).onDirsChanged();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", pathInput.getText().toString());
    }
}
