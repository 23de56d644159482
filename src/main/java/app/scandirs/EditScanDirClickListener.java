/*
 * Opens the path dialog prefilled with one saved scan path. On confirm, the dialog removes that
 * original path from the saved scan set and adds the edited one.
 */
package app.scandirs;

import android.app.DialogFragment;
import android.view.View;

class EditScanDirClickListener implements View.OnClickListener {
    final ScanDirsFragment fragment;
    private final String path;

    EditScanDirClickListener(ScanDirsFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    public void onClick(View view) {
        DialogFragment dialog = PathEditDialog.newInstance(path, ScanPaths.SAVE_AS_SCAN_DIR);
        dialog.setCancelable(false);
        dialog.show(fragment.getActivity().getFragmentManager(), "ScanDirDialog");
    }
}
