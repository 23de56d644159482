/*
 * Asks for a folder name, creates that folder under the parent directory stored in the arguments,
 * and on success passes the new directory to the host FolderPickerActivity's transferObjects.
 * Typed text survives recreation through the saved state. On first creation a "name" argument is
 * read, which newInstance does not set, so the field starts empty unless a caller adds it.
 */
package eu.brisario.photoco;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

public class NewFolderDialog extends DialogFragment implements DialogInterface.OnClickListener {

	private EditText nameInput;

	public static NewFolderDialog newInstance(File parentDir) {
		NewFolderDialog dlg = new NewFolderDialog();
		Bundle args = new Bundle();
		args.putSerializable("parentDir", parentDir);
		dlg.setArguments(args);
		return dlg;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		nameInput = new EditText(getActivity());
		// Names are capped at 127 characters.
		InputFilter[] filters = { new InputFilter.LengthFilter(127) };
		nameInput.setFilters(filters);
		String folderName = null;
		if (savedInstanceState != null) {
			folderName = savedInstanceState.getString("name");
		} else {
			folderName = getArguments().getString("name");
		}
		if (folderName != null) {
			nameInput.setText(folderName);
		}
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.title_new_folder).setMessage(R.string.dialog_message_folder_name).setView(nameInput)
				.setPositiveButton(android.R.string.ok, this).setNegativeButton(android.R.string.cancel, null).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String folderName = nameInput.getText().toString();
		// An empty name closes the dialog without creating anything.
		if (folderName.equals("")) {
			return;
		}
		File parentDir = (File) getArguments().getSerializable("parentDir");
		File newDir = new File(parentDir, folderName);
		// mkdirs also creates missing parents. Its return value is ignored, and success is judged
		// by isDirectory, which also passes when the folder already existed.
		newDir.mkdirs();
		if (!newDir.isDirectory()) {
			Toast.makeText(getActivity(), "Error creating folder " + newDir.getPath(), Toast.LENGTH_LONG).show();
		} else {
			((FolderPickerActivity) getActivity()).transferObjects(newDir);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreateDialog when the dialog is recreated.
		outState.putString("name", nameInput.getText().toString());
	}

}
