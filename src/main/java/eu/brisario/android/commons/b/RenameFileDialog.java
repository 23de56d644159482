/*
 * Asks for a new name for the file passed in the fragment arguments and, when OK is pressed,
 * renames it within the same directory. The EditText built in onCreateDialog is shared with
 * onClick and onSaveInstanceState, so typed text survives recreation. The hosting activity must
 * implement FileRenameListener to hear of a successful rename, and a failed rename shows a toast.
 */
package eu.brisario.android.commons.b;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Toast;

import eu.brisario.android.commons.StringResourceIds;

import java.io.File;

public class RenameFileDialog extends DialogFragment implements
        DialogInterface.OnClickListener {

    /**
     * Set only in onCreateDialog; the button handler and state saving both read it.
     */
    private EditText input;

    public static RenameFileDialog newInstance(File file) {
        RenameFileDialog dialog = new RenameFileDialog();
        Bundle args = new Bundle();

        args.putSerializable("file", file);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        this.input = new EditText(getActivity());

        InputFilter[] filterArray = new InputFilter[1];
        // Caps typed input at 127 characters.
        filterArray[0] = new InputFilter.LengthFilter(127);
        input.setFilters(filterArray);

        String fileName = null;
        // After recreation, the text saved under "name" replaces the file's current name, which
        // keeps the user's edits.
        if (savedInstanceState != null) {
            fileName = savedInstanceState.getString("name");
        }
        else {
            File file = (File) getArguments().getSerializable("file");
            fileName = file.getName();
        }

        if (fileName != null) {
            input.setText(fileName);
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(StringResourceIds.menu_rename).setView(input)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = input.getText().toString();
        // An empty name just returns and renames nothing, though the button still closes the
        // dialog.
        if (name.equals("")) {
            return;
        }
        File file = (File) getArguments().getSerializable("file");

        // The new file keeps the original parent directory; renameTo reports failure by returning
        // false and does not throw.
        File newFile = new File(file.getParent(), name);
        // The cast throws a ClassCastException unless the activity implements FileRenameListener.
        if (file.renameTo(newFile)) {
            ((FileRenameListener) getActivity()).onFileRenamed(file, newFile);
        }
        else {
            Toast.makeText(getActivity(),
                    "Error renaming " + file.getPath(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current text so that onCreateDialog can restore it on recreation.
        outState.putString("name", input.getText().toString());
    }
}
