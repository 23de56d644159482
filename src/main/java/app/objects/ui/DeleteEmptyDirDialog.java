/*
 * Asks the user to confirm deleting one directory and deletes it on the positive button. The
 * directory travels as a Serializable argument under "directory", so instances must come from
 * newInstance; both onCreateDialog and onClick read it back from there.
 */
package app.objects.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import app.resource.ids.StringIds;

import java.io.File;

public class DeleteEmptyDirDialog extends DialogFragment implements DialogInterface.OnClickListener {
	
	public static DeleteEmptyDirDialog newInstance(File directory) {
    	DeleteEmptyDirDialog ede = new DeleteEmptyDirDialog();
    	
    	Bundle args = new Bundle();
    	args.putSerializable("directory", directory);
    	ede.setArguments(args);
    	
    	return ede;
	}
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	File directory = (File) getArguments().getSerializable("directory");
        return new AlertDialog.Builder(getActivity())
        			.setTitle(StringIds.dialog_title_delete_empty_folder)
        			.setMessage(getResources().getString(StringIds.dialog_message_delete_empty_folder) + " " + directory.getPath())
        			.setPositiveButton(StringIds.dialog_button_delete, this)
        			.setNegativeButton(android.R.string.cancel, null)
        			.create();
    }

	/**
	 * Only the positive button has this listener. java.io.File.delete removes a directory only
	 * when it is empty, and its boolean result is ignored here.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((File) getArguments().getSerializable("directory")).delete();
	}

}
