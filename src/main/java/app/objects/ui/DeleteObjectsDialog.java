/*
 * Confirms deletion of a list of selected objects. On the positive button it hands that list back
 * to the host activity, which does the deleting. newInstance stores the list as a Serializable
 * argument, so it is read back from the arguments rather than held in a field.
 */
package app.objects.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import app.resource.ids.StringIds;

import java.util.ArrayList;

public class DeleteObjectsDialog extends DialogFragment implements DialogInterface.OnClickListener {
	
    public static DeleteObjectsDialog newInstance(ArrayList objects) {
    	DeleteObjectsDialog dob = new DeleteObjectsDialog();
    	
    	Bundle args = new Bundle();
    	args.putSerializable("objects", objects);
    	dob.setArguments(args);
    	
    	return dob;
	}
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
        			.setTitle(StringIds.dialog_title_delete_objects)
        			.setMessage(StringIds.dialog_message_delete_objects)
        			.setPositiveButton(StringIds.dialog_button_delete, this)
        			.setNegativeButton(android.R.string.cancel, null)
        			.create();
    }

	/**
	 * The host must be a MultiSelectGridActivity or this cast throws. Cancel has a null listener,
	 * so it only dismisses the dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	((MultiSelectGridActivity) getActivity()).deleteObjects((ArrayList) getArguments().getSerializable("objects"));
	}

}
