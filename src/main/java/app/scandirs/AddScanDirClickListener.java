/*
 * Opens the path dialog with an empty path in add-scan-directory mode when clicked. Back press and
 * outside touches cannot dismiss that dialog.
 */
package app.scandirs;

import android.app.DialogFragment;
import android.view.View;

class AddScanDirClickListener implements View.OnClickListener {
    final ScanDirsFragment fragment;

    AddScanDirClickListener(ScanDirsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        DialogFragment dialog = PathEditDialog.newInstance("", ScanPaths.SAVE_SCAN_DIR);
        dialog.setCancelable(false);
        dialog.show(fragment.getActivity().getFragmentManager(), "ScanDirDialog");
    }
}
