package app.photo.gallery.ui;

import android.view.View;

/**
 * Opens the caption editor of the given activity when the caption view is clicked.
 */
class CaptionClickListener implements View.OnClickListener
{
  // member variables:
  final AbstractGalleryActivity activity ;

  /* constructor: */
  CaptionClickListener( AbstractGalleryActivity activity )
  {
    this.activity = activity  ;
  } // CaptionClickListener

  /* click on edit element: */
  @Override
  public void onClick( View view )
  {
    activity.editCaption() ;
  } // onClick
} // class CaptionClickListener
