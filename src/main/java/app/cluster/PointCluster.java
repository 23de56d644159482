/*
 * Groups points with their ids and keeps two summaries: a bounding rectangle that grows on each
 * add or merge, and an enclosing circle. The circle is computed lazily and any change discards it.
 * The ids and points lists stay parallel, with one entry each per point.
 */
package app.cluster;

import android.graphics.Rect;

import eu.brisario.util.geometry.Circle;
import eu.brisario.util.geometry.Circles;
import eu.brisario.util.geometry.Point2D;

import java.util.ArrayList;
import java.util.List;

public class PointCluster {

    private final List ids = new ArrayList();
    private final List points = new ArrayList();

    public Rect bounds;
    private Circle hullCache = null;

    public PointCluster(int id, int x, int y) {
        ids.add(id);
        points.add(new Point2D(x, y));
        // Starts as a zero-size rectangle at the first point and union widens it. For example,
        // (3,4) then add(…, 7, 1) gives left 3, top 1, right 7, bottom 4, so center() is (5, 2.5).
        bounds = new Rect(x, y, x, y);
    }

    public void add(int id, int x, int y) {
        ids.add(id);
        points.add(new Point2D(x, y));
        bounds.union(x, y);
        hullCache = null;
    }

    public void merge(PointCluster cluster) {
        ids.addAll(cluster.ids);
        points.addAll(cluster.points);
        // Joined corner by corner: Rect.union(Rect) skips a rectangle without width or height.
        bounds.union(cluster.bounds.left, cluster.bounds.top);
        bounds.union(cluster.bounds.right, cluster.bounds.bottom);
        hullCache = null;
    }

    public Circle getCircle() {
        // Computed on the first call after a change and reused until add or merge clears it.
        if (hullCache == null) {
            hullCache = Circles.enclosing(points);
        }
        return hullCache;
    }

    public int size() {
        return ids.size();
    }

    public List<Integer> getIds() {
        // The live list is returned, so later adds and merges show through it.
        return ids;
    }

    public Point2D center() {
        return new Point2D(bounds.exactCenterX(), bounds.exactCenterY());
    }
}
