package eu.brisario.util.geometry;

/**
 * A point in the screen plane, in pixels.
 */
public class Point2D {

	public final float x;
	public final float y;

	public Point2D(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
