package eu.brisario.util.geometry;

/**
 * Distances in the screen plane.
 */
public final class GeoMath {

	private GeoMath() {
	}

	/**
	 * Euclidean distance between two points.
	 */
	public static double distance(Point2D a, Point2D b) {
		return Math.hypot(a.x - b.x, a.y - b.y);
	}
}
