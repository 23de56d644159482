/*
 * Maps compass bearings to screen positions from orientation, observer location, field-of-view
 * spans and display rotation. Orientation and location changes create new instances, while spans
 * and rotation are changed in place. Every public method except the constructor is synchronized,
 * because clustering passes read the projection off the UI thread.
 */
package eu.brisario.photoco.photocompass;

import android.location.Location;
import android.view.Surface;

public class CompassProjection
{
	private float azimuth;
	private float pitch;
	private float roll;
	private float horizontalSpan;
	private float verticalSpan;
	private Location location;
	private int displayRotation;

	public CompassProjection(Location location, float azimuth, float pitch, float roll, float horizontalSpan,
			float verticalSpan, int displayRotation)
	{
		this.location = location;
		this.azimuth = normalizeAngle(azimuth);
		this.pitch = normalizeAngle(pitch);
		this.roll = normalizeAngle(roll);
		this.horizontalSpan = horizontalSpan;
		this.verticalSpan = verticalSpan;
		this.displayRotation = displayRotation;
	}

	public synchronized CompassProjection withLocation(Location location)
	{
		return new CompassProjection(location, azimuth, pitch, roll, horizontalSpan, verticalSpan, displayRotation);
	}

	public synchronized CompassProjection withOrientation(float azimuth, float pitch, float roll)
	{
		return new CompassProjection(location, normalizeAngle(azimuth),  normalizeAngle(pitch),
				normalizeAngle(roll), horizontalSpan, verticalSpan, displayRotation);
	}

	public synchronized void setViewSpan(float horizontalSpan, float verticalSpan)
	{
		this.horizontalSpan = horizontalSpan;
		this.verticalSpan = verticalSpan;
	}

	public synchronized void setDisplayRotation(int displayRotation)
	{
		this.displayRotation = displayRotation;
	}

	public synchronized float toScreenX(float screenWidth, float degrees)
	{
		// Maps the bearing offset linearly. With width 1000, span 50°, bearing 100° and azimuth
		// 90°, the result is 500 + 20 * 10 = 700.
		return screenWidth / 2 + screenWidth / horizontalSpan * normalizeAngle(degrees - azimuth);
	}

	public synchronized float toScreenY(float screenHeight)
	{
		// Only pitch sets Y, so all objects share one horizontal line, and a larger pitch moves
		// that line up.
		return screenHeight / 2 + screenHeight / verticalSpan * -pitch;
	}

	/**
	 * Derives the heading from roll with a 90° step per display rotation. Values other than the
	 * four Surface rotations act like ROTATION_0.
	 */
	public synchronized float getDisplayHeading()
	{
		float heading = 0f;
		switch (displayRotation)
		{
		default:
			heading = -roll;
			break;
		case (Surface.ROTATION_90):
			heading = -roll - 90f;
			break;
		case (Surface.ROTATION_180):
			heading = -roll - 180f;
			break;
		case (Surface.ROTATION_270):
			heading = -roll + 90f;
			break;
		}
		return heading;
	}

	public synchronized Location getLocation()
	{
		return location;
	}
	
	/**
	 * Wraps into about -180..180. For example, 190 gives (370 % 360) - 180 = -170, and -190 gives
	 * (-370 % 360) + 180 = 170, because Java's % keeps the sign of the dividend.
	 */
	private float normalizeAngle(float a)
	{
		if (a >= 180)
			a = ((a + 180) % 360) - 180;
		else if (a < -180)
			a = ((a - 180) % 360) + 180;
		return a;
	}

}
