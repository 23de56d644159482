package eu.brisario.photoco.photocompass;

import android.hardware.Camera;

/**
 * Opens a camera and turns its preview to match the display rotation.
 */
class CameraHelper {

	/**
	 * Returns null when the camera is in use or cannot be opened.
	 */
	static Camera open(int cameraId) {
		try {
			return Camera.open(cameraId);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Turns the preview of a back-facing camera by the sensor's mounting angle less the display
	 * rotation (Surface.ROTATION_0 to ROTATION_270, quarter turns). For example, a sensor mounted
	 * at 90 degrees on a display in ROTATION_0 gives 90.
	 */
	static void configure(int displayRotation, int cameraId, Camera camera) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		camera.setDisplayOrientation((info.orientation - displayRotation * 90 + 360) % 360);
	}
}
