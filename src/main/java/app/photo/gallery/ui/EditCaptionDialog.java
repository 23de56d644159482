/*
 * Lets the user edit a caption in a text field and, on Save, hands the text to the activity
 * through SaveCaptionListener. The first text comes from the arguments, or from saved state after
 * recreation, so unsaved edits survive rotation.
 */
package app.photo.gallery.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import app.resource.ids.StringIds;

public class EditCaptionDialog extends DialogFragment
{
  /**
   * Package-private so SaveCaptionListener can read the typed text.
   */
  EditText captionInput ;

  public static EditCaptionDialog newInstance( String caption )
  {
    EditCaptionDialog diag = new EditCaptionDialog() ;
    Bundle bundle = new Bundle() ;
    bundle.putString( "caption", caption ) ;
    diag.setArguments( bundle ) ;
    return diag ;
  } // newInstance

  @Override
  public Dialog onCreateDialog( Bundle savedInstanceState )
  {
    captionInput = new EditText( getActivity() ) ;
    InputFilter[] FilterArray = new InputFilter[1];
    // Input beyond 2000 characters is refused.
    FilterArray[0] = new InputFilter.LengthFilter(2000);
    captionInput.setFilters(FilterArray);
    // Saved state wins over the arguments, so the user's edits replace the original caption.
    String caption = savedInstanceState != null ? savedInstanceState.getString( "caption" ) : getArguments().getString( "caption" ) ;
    captionInput.setText( caption ) ;
    return new AlertDialog.Builder(getActivity())
                          .setTitle( StringIds.dialog_title_edit_caption )
                          .setMessage( StringIds.dialog_message_edit_caption )
                          .setView( captionInput )
                          .setPositiveButton( StringIds.dialog_button_save, new SaveCaptionListener(this) )
                          .setNegativeButton( android.R.string.cancel, null)
                          .create();
  } // onCreateDialog

  @Override
  public void onSaveInstanceState( Bundle bundle )
  {
    super.onSaveInstanceState( bundle ) ;
    // Saves the typed text under the key onCreateDialog reads back.
    bundle.putString( "caption", captionInput.getText().toString() ) ;
  } // onSaveInstanceState
} // EditCaptionDialog
