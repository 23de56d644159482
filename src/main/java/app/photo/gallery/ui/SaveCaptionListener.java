package app.photo.gallery.ui;

import android.content.DialogInterface;

/**
 * Reacts on a clicked save button.
 */
class SaveCaptionListener implements DialogInterface.OnClickListener
{
  // member variables:
  final EditCaptionDialog dialog ;

  /** Constructor */
  SaveCaptionListener( EditCaptionDialog dialog )
  {
    this.dialog = dialog ;
  } // SaveCaptionListener

  /* Click on save button */
  @Override
  public void onClick( DialogInterface dialogInterface, int i )
  {
    // The text is read at click time. The dialog's activity must be an AbstractGalleryActivity, or
    // the cast fails.
    String caption = dialog.captionInput.getText().toString() ;
    ((AbstractGalleryActivity)dialog.getActivity()).saveCaption( caption ) ;
  } // onClick
} // class SaveCaptionListener
