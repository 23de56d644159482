/*
 * Gives a count of items and, for each position, a file path or a bitmap.
 */
package eu.brisario.android.commons.decoding;

import android.graphics.Bitmap;

import java.io.IOException;

public interface ImageSupplier 
{
	int getCount();
	String getPath (int position);
	Bitmap getBitmap (int position) throws IOException;
}
