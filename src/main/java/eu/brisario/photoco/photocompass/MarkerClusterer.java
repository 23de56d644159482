/*
 * Turns the objects in a guarded location cursor into on-screen marker clusters. requestClusters
 * lets one pass run at a time and keeps only the newest request that arrives meanwhile.
 * processRequest projects each bearing to a screen point, groups close points, and picks one
 * object per cluster for its image. A MarkerAdderThread then renders the markers and starts the
 * queued request, if any.
 */
package eu.brisario.photoco.photocompass;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.location.Location;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.cluster.PointCluster;
import app.cursor.sort.LocationCursor;
import app.database.Database;
import app.key.NodeRef;
import app.loader.cursor.GuardedCursor;
import app.loader.cursor.ObjectCursor;
import eu.brisario.base.geo.LatLngKey;
import eu.brisario.util.geometry.GeoMath;
import eu.brisario.util.geometry.Point2D;
import eu.brisario.android.commons.decoding.BitmapUtils;

public class MarkerClusterer
{
	private final NinePatchDrawable frame;
	private final Bitmap placeholder;
	private final int iconSize;
	private final int paddingTop;
	private final int paddingLeft;
	private final int paddingBottom;
	private final int paddingRight; 
	private final int clusterDistance;
	private final int tinyPadding;
	private final int smallPadding;
	private final Paint labelPaint;
	private final Paint badgePaint;
	
	/**
	 * Marks a running pass. pendingRequest is read and written only while synchronized on this
	 * object.
	 */
	final AtomicBoolean busy = new AtomicBoolean(false);
	
	ClusterRequest pendingRequest = null;

	final ARClusterView clusterView;
	final Database imageLoader;
	final GuardedCursor cursorSource;
	/**
	 * Kept across passes, and cleared whenever the observer location changes.
	 */
	private BearingCache bearingCache = new BearingCache();

	MarkerClusterer(ARClusterView clusterView, Database imageLoader, GuardedCursor cursorSource, NinePatchDrawable frame,
			Bitmap placeholder, int iconSize)
	{
		this.clusterView = clusterView;
		this.imageLoader = imageLoader;
		this.cursorSource = cursorSource;
		this.frame = frame;
		this.placeholder = BitmapUtils.scaleBitmap(placeholder, iconSize, iconSize);
		this.iconSize = iconSize;
		// Sizes scale with density and are rounded to pixels. At density 2, basePadding is 4,
		// giving padding 7 on three sides and 29 at the bottom, smallPadding 6 and tinyPadding 2.
		// With iconSize 64, clusterDistance is 29 + 64 - 20 = 73.
		float density = clusterView.getContext().getResources().getDisplayMetrics().density;
		int basePadding =  (int) (2 * density + 0.5f);
		paddingTop = basePadding + 3;
		paddingLeft = basePadding + 3;
		paddingBottom = basePadding + 25;
		paddingRight = basePadding + 3;
		smallPadding = (int) (3 * density + 0.5f);
		tinyPadding = (int) (1 * density + 0.5f);
		clusterDistance = paddingBottom + iconSize -(int)  (10 * density + 0.5f);
		labelPaint = new Paint();
		labelPaint.setColor(Color.WHITE);
		labelPaint.setAntiAlias(true);
		labelPaint.setTextSize((int) (16.f * density + 0.5f));
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
		badgePaint = new Paint();
		badgePaint.setColor(Color.argb(187, 153, 0, 0));
		badgePaint.setAntiAlias(true);
		badgePaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Ids are cursor positions recorded by processRequest. The guard is held for one id at a time,
	 * and a closed cursor ends the loop with the objects read so far.
	 */
	List objectsFor(PointCluster cluster)
	{
		List objects = new ArrayList(cluster.size());
		for (Integer id : cluster.getIds())
		{
			ObjectCursor objectCursor = cursorSource.acquire();
			if (objectCursor.isClosed())
			{
				cursorSource.release();
				break;
			}
			objectCursor.moveToPosition(id);
			objects.add(objectCursor.getSnapshot());
			cursorSource.release();
		}
		return objects;
	}

	void requestClusters(CompassProjection projection, int width, int height)
	{
		// While a pass runs, a new request replaces any earlier pending one. Otherwise the pass
		// starts on the calling thread while the lock is held.
		synchronized (busy)
		{
			if (busy.get())
			{
				pendingRequest = new ClusterRequest(projection, width, height);
				return;
			}
			pendingRequest = null;
			busy.set(true);
			processRequest(new ClusterRequest(projection, width,  height));
		}
	}
	
	/**
	 * Projects each located object onto the screen and groups nearby points. Objects lacking
	 * latitude or longitude are skipped. Without a location, a closed cursor or any objects there
	 * is nothing to project, and busy is cleared so later requests run. Without objects, the
	 * markers of an earlier pass are cleared too.
	 */
	void processRequest(ClusterRequest request)
	{
		if (request.projection.getLocation() == null)
		{
			busy.set(false);
			return;
		}
		bearingCache.setLocation(request.projection.getLocation());
		LocationCursor lc = (LocationCursor) cursorSource.acquire();
		if (lc.isClosed())
		{
			cursorSource.release();
			busy.set(false);
			return;
		}
		if (lc.getCount() == 0)
		{
			cursorSource.release();
			clusterView.setClusters(new ArrayList<ClusterMarker>(0));
			busy.set(false);
			return;
		}
		Collection<PointCluster> clusters = new ArrayList<PointCluster>();
		int screenY = Math.round(request.projection.toScreenY(request.viewHeight));
		lc.moveToPosition(-1);
		while (lc.moveToNext())
		{
			Double lat = lc.getLatitude();
			if (lat == null)
				continue;
			Double lng = lc.getLongitude();
			if (lng == null)
				continue;
			LatLngKey objectLatLng = new LatLngKey(lat, lng);
			// bearingTo gives degrees east of true north, and the bearing depends only on the two
			// positions. Caching it by coordinates avoids recomputing it on every orientation
			// change.
			Float bearing = bearingCache.getBearing(objectLatLng);
			if (bearing == null)
			{
				Location objectLocation = new Location("object");
				objectLocation.setLatitude(lat);
				objectLocation.setLongitude(lng);
				bearing = request.projection.getLocation().bearingTo(objectLocation);
				bearingCache.putBearing(objectLatLng, bearing);
			}
			Point point = new Point(Math.round(request.projection.toScreenX(request.viewWidth, bearing)), screenY);
			// Drops points more than half an icon beyond an edge. With width 1000 and iconSize 64,
			// x must lie in -32..1031.
			if (point.x < 0 - iconSize / 2 || point.x >= request.viewWidth + iconSize / 2 || point.y < 0 - iconSize / 2
					|| point.y >= request.viewHeight + iconSize / 2)
				continue;
			boolean found = false;
			// A point joins the first cluster whose center is within clusterDistance. If the point
			// lies outside that cluster's bounds, mergeInto then absorbs the other clusters near
			// its center.
			for (PointCluster cluster : clusters)
			{
				Point2D center = cluster.center();
				double dist = GeoMath.distance(center, new Point2D(point.x, point.y));
				if (dist < clusterDistance) 
				{
					found = true;
					if (cluster.bounds.contains(point.x, point.y))
					{
						cluster.add(lc.getPosition(), point.x, point.y);
					}
					else
					{
						cluster.add(lc.getPosition(), point.x, point.y);
						mergeInto(clusters, cluster);
					}
					break;
				}
			}
			if (!found)
				clusters.add(new PointCluster(lc.getPosition(), point.x, point.y));
		}	
		Map<PointCluster, NodeRef> objectClusterMap = new HashMap<PointCluster, NodeRef>(clusters.size());
		for (PointCluster cluster : clusters)
		{
			List<Integer> clusterIds = cluster.getIds();
			// The middle id picks the object whose preview stands for the cluster. Its snapshot
			// lets rendering proceed after the cursor is released.
			Integer centralId = clusterIds.get(clusterIds.size() / 2);
			lc.moveToPosition(centralId);
			objectClusterMap.put(cluster, lc.getSnapshot());
		}
		cursorSource.release();
		MarkerAdderThread adderThread = new MarkerAdderThread(this, "Marker Adder", objectClusterMap);
		adderThread.start();
	}

	/**
	 * Merges the first other cluster within clusterDistance of into's center, then rescans from
	 * the start with the center re-read. Each step removes one cluster, so the recursion depth is
	 * bounded by the cluster count.
	 */
	private void mergeInto(Collection<PointCluster> clusters, PointCluster into)
	{
		Point2D intoCentralPoint = into.center();
		Iterator<PointCluster> iterator = clusters.iterator();
		while (iterator.hasNext())
		{
			PointCluster cluster = iterator.next();
			double dist = GeoMath.distance(cluster.center(), intoCentralPoint);
			if (dist < clusterDistance && cluster != into)
			{
				into.merge(cluster);
				iterator.remove();
				mergeInto(clusters, into);
				return;
			}
		}
	}

	/**
	 * Draws the preview in a frame, falling back to placeholder when loading fails or returns
	 * null. Clusters of more than one object get a count badge.
	 */
	ClusterMarker renderCluster(Database imageLoader, PointCluster cluster, NodeRef objectNode)
	{
		Bitmap original;
		try
		{
			original = imageLoader.getPreview(objectNode.getNodeId(), objectNode.getToken());
		}
		catch (IOException e)
		{
			original = null;
		}
		if (original == null)
			original = placeholder;
		int w = original.getWidth();
		// Fits the image inside iconSize while keeping its aspect ratio. For example, 640x480 with
		// iconSize 64 gives f = min(0.1, 0.133) = 0.1, so the image becomes 64x48.
		double f1 = (double) iconSize / w;
		int h = original.getHeight();
		double f2 = (double) iconSize / h;
		double f = Math.min(f1, f2);
		int scaledw = (int) (w * f);
		int scaledh = (int) (h * f);
		int composedw = paddingLeft + scaledw + paddingRight;
		int composedh = paddingTop + scaledh + paddingBottom;

		Rect bounds = new Rect(0, 0, composedw, composedh);
		Bitmap composed = Bitmap.createBitmap(composedw, composedh, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(composed);
		frame.setBounds(bounds);
		frame.draw(canvas);
		canvas.drawBitmap(original, null,
				new Rect(bounds.left + paddingLeft, bounds.top + paddingTop,  bounds.left + paddingLeft + scaledw, bounds.top + paddingTop + scaledh),null);
		if (cluster.size() > 1)
		{
			String clusterCountText = Integer.toString(cluster.size());
			Rect textBounds = new Rect();
			labelPaint.getTextBounds(clusterCountText, 0, clusterCountText.length(), textBounds);
			// The badge reaches textBounds.centerX() plus 4 px to each side of the center and ends
			// tinyPadding below the image. bounds.bottom - paddingBottom equals paddingTop +
			// scaledh, so the text baseline sits smallPadding - tinyPadding above the image
			// bottom.
			RectF badgeBounds = new RectF(bounds.centerX() - textBounds.centerX() - 4, bounds.top + paddingTop + scaledh
					- textBounds.height() - smallPadding * 2 + tinyPadding, bounds.centerX() + textBounds.centerX()
					+ 4, bounds.top + paddingTop + scaledh + tinyPadding);
			canvas.drawRoundRect(badgeBounds, 4f, 4f, badgePaint);
			canvas.drawText(clusterCountText, bounds.centerX(), bounds.bottom - paddingBottom - smallPadding
					+ tinyPadding, labelPaint);
		}
		return new ClusterMarker(composed, cluster);
	}

}
