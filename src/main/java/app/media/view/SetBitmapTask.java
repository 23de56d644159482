/*
 * Runnable that the image registry posts to its handler to put a loaded result on an image view.
 * The result is cast to Bitmap only when the task runs.
 */
package app.media.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

class SetBitmapTask implements Runnable {

	final ImageViewRegistry owner;
	private final ImageView view;
	private final Object bitmap;

	SetBitmapTask(ImageViewRegistry owner, ImageView view, Object bitmap) {
		this.owner = owner;
		this.view = view;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		view.setImageBitmap((Bitmap) bitmap);
	}
}
