package eu.brisario.photoco;

import android.os.Looper;

import eu.brisario.android.commons.gallery.GalleryView;

/**
 * One slideshow step. Run by the slideshow thread, it passes itself to the UI thread, which moves
 * the gallery to the next object, or stops the slideshow after the last one.
 */
class GalleryAdvanceRunnable implements Runnable {
	final MediaGalleryActivity activity;

	GalleryAdvanceRunnable(MediaGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			activity.runOnUiThread(this);
		} else if (activity.slideshowRunning) {
			// A step posted just before the slideshow was stopped does nothing.
			final GalleryView gallery = (GalleryView) activity.findViewById(R.id.gallery_view);
			if (!gallery.navigateTo(gallery.getCurrentIndex() + 1)) {
				activity.stopSlideshow();
			}
		}
	}
}
