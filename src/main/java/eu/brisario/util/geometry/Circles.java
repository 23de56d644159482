package eu.brisario.util.geometry;

import java.util.List;

/**
 * Smallest enclosing circle of a set of points, by Welzl's algorithm in its iterative form.
 */
public final class Circles {

	/**
	 * Slack in pixels for points on the boundary, so rounding never counts them as outside.
	 */
	private static final double EPSILON = 1e-3;

	private Circles() {
	}

	/**
	 * Returns the smallest circle that holds every point, or null for no points. Each point found
	 * outside the circle so far must lie on the boundary of the circle for the points up to it:
	 * it gives a circle with one, two or three points fixed on the boundary.
	 */
	public static Circle enclosing(List<Point2D> points) {
		Circle c = null;
		for (int i = 0; i < points.size(); i++) {
			Point2D p = points.get(i);
			if (c != null && contains(c, p))
				continue;
			c = new Circle(p, 0f);
			for (int j = 0; j < i; j++) {
				Point2D q = points.get(j);
				if (contains(c, q))
					continue;
				c = diameter(p, q);
				for (int k = 0; k < j; k++) {
					Point2D r = points.get(k);
					if (!contains(c, r))
						c = circumcircle(p, q, r);
				}
			}
		}
		return c;
	}

	private static boolean contains(Circle c, Point2D p) {
		return GeoMath.distance(c.getCenter(), p) <= c.getRadius() + EPSILON;
	}

	private static Circle diameter(Point2D a, Point2D b) {
		Point2D center = new Point2D((a.x + b.x) / 2f, (a.y + b.y) / 2f);
		return new Circle(center, (float) Math.max(GeoMath.distance(center, a), GeoMath.distance(center, b)));
	}

	/**
	 * The circle through three points that are not on one line.
	 */
	private static Circle circumcircle(Point2D a, Point2D b, Point2D c) {
		double bx = b.x - a.x, by = b.y - a.y;
		double cx = c.x - a.x, cy = c.y - a.y;
		double d = 2 * (bx * cy - by * cx);
		double b2 = bx * bx + by * by, c2 = cx * cx + cy * cy;
		Point2D center = new Point2D((float) (a.x + (cy * b2 - by * c2) / d), (float) (a.y + (bx * c2 - cx * b2) / d));
		return new Circle(center, (float) Math.max(GeoMath.distance(center, a),
				Math.max(GeoMath.distance(center, b), GeoMath.distance(center, c))));
	}
}
