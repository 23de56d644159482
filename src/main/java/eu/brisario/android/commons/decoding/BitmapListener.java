/*
 * Callback that receives a decoded bitmap together with its name and bounds.
 */
package eu.brisario.android.commons.decoding;

import android.graphics.Bitmap;

/**
 * listener for decoded bitmaps
 * 
 */
public interface BitmapListener {

  public void onBitmapDecoded(String name, int width, int height, Bitmap bitmap);

}
