package eu.brisario.util.geometry;

/**
 * A circle in the screen plane, given by its center and radius in pixels.
 */
public class Circle {

	private final Point2D center;
	private final float radius;

	public Circle(Point2D center, float radius) {
		this.center = center;
		this.radius = radius;
	}

	public Point2D getCenter() {
		return center;
	}

	public float getRadius() {
		return radius;
	}
}
