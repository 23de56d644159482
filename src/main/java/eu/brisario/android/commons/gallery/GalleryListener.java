/*
 * Receives a gallery's index changes and taps on its current item.
 */
package eu.brisario.android.commons.gallery;

public interface GalleryListener 
{
	void onIndexChanged (int oldIndex, int newIndex);
	void onTap();
}
