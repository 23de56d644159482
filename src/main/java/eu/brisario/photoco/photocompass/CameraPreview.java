/*
 * Shows a camera's live picture on a SurfaceView. The constructor registers the view as its own
 * holder callback, so the preview starts only once surfaceCreated hands over a surface.
 */
package eu.brisario.photoco.photocompass;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows a camera's preview. The preview starts when the surface exists; the owner releases the
 * camera.
 */
class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private final Camera camera;

	CameraPreview(Context context, Camera camera) {
		super(context);
		this.camera = camera;
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// The camera must be bound to the holder before startPreview, or there is no surface
			// to draw frames on.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Log.e("CameraPreview", "Error starting camera preview.", e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
