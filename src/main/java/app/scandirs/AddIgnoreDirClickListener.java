/*
 * Opens the path dialog with an empty path in add-to-ignore mode when clicked. The confirmed entry
 * is appended to the saved ignore set.
 */
package app.scandirs;

import android.app.DialogFragment;
import android.view.View;

class AddIgnoreDirClickListener implements View.OnClickListener {
    final ScanDirsFragment fragment;

    AddIgnoreDirClickListener(ScanDirsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        DialogFragment dialog = PathEditDialog.newInstance("", ScanPaths.SAVE_IGNORE_DIR);
        dialog.setCancelable(false);
        dialog.show(fragment.getActivity().getFragmentManager(), "IgnoreDirDialog");
    }
}
