package eu.brisario.util.geometry;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The enclosing circle is the smallest one, whichever points fix it and in whatever order they
 * come.
 */
public class CirclesTest {

	private static void assertEnclosing(float x, float y, float r, float... coords) {
		List<Point2D> points = new ArrayList<>();
		for (int i = 0; i < coords.length; i += 2)
			points.add(new Point2D(coords[i], coords[i + 1]));
		Circle c = Circles.enclosing(points);
		assertEquals(x, c.getCenter().x, 1e-3);
		assertEquals(y, c.getCenter().y, 1e-3);
		assertEquals(r, c.getRadius(), 1e-3);
	}

	@Test
	public void smallestCircleAroundThePoints() {
		// Markers on one screen row: the outermost two span the diameter.
		assertEnclosing(15, 10, 15, 12, 10, 0, 10, 30, 10, 7, 10);
		// Obtuse triangle: the longest side is the diameter, smaller than the circumcircle.
		assertEnclosing(5, 0, 5, 5, 2, 0, 0, 10, 0);
		// Acute triangle with an inner point first: the circle through all three corners.
		assertEnclosing(0, 0, 5, 1, 1, 5, 0, -3, 4, -3, -4);
		assertEnclosing(3, 4, 0, 3, 4);
	}
}
