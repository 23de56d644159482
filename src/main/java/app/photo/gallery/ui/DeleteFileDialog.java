/*
 * Asks for confirmation before deleting one media object. The object's NodeRef travels in the
 * fragment arguments, so it survives the fragment being recreated, and the Delete button passes it
 * to deleteMedia on the hosting AbstractGalleryActivity.
 */
package app.photo.gallery.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import app.resource.ids.StringIds;
import app.key.NodeRef;

public class DeleteFileDialog extends DialogFragment implements DialogInterface.OnClickListener
{
  public static DeleteFileDialog newInstance( NodeRef media )
  {
    DeleteFileDialog diag = new DeleteFileDialog() ;
    Bundle bundle = new Bundle() ;
    bundle.putSerializable( "object", media ) ;
    diag.setArguments( bundle ) ;
    return diag ;
  }

  @Override
  public Dialog onCreateDialog( Bundle savedInstanceState )
  {
    return new AlertDialog.Builder(getActivity())
                          .setTitle( StringIds.dialog_title_delete_file )
                          .setMessage( StringIds.dialog_message_delete_file )
                          .setPositiveButton( StringIds.dialog_button_delete, this )
                          .setNegativeButton( android.R.string.cancel, null)
                          .create();
  }

  /**
   * Only the positive button has this listener, so whichButton needs no check.
   */
  @Override
  public void onClick( DialogInterface dialog, int whichButton )
  {
    // The host must be an AbstractGalleryActivity, or this cast throws ClassCastException.
    AbstractGalleryActivity activity = (AbstractGalleryActivity)getActivity();
    activity.deleteMedia( (NodeRef)getArguments().getSerializable("object") ) ;
  }
}
