/*
 * Draws clustered markers over the camera view and turns taps on them into selections. setUp
 * builds a MarkerClusterer from the database, cursor and marker images. Each setProjection then
 * asks it for clusters using the current projection and the last drawn size. The clusterer returns
 * them through setClusters, which swaps the volatile list and posts a redraw, so that call may
 * come from any thread. onDraw rotates the canvas by the display heading and stores the inverse
 * rotation, so onTouchEvent can hit-test taps in the same unrotated space the markers were placed
 * in.
 */
package eu.brisario.photoco.photocompass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.loader.cursor.GuardedCursor;
import app.database.Database;
import eu.brisario.util.geometry.Circle;
import eu.brisario.util.geometry.Point2D;
import eu.brisario.photoco.R;

import java.util.ArrayList;
import java.util.List;

public class ARClusterView extends View {

	private CompassProjection projection = null;
	private MarkerClusterer clusterer = null;
	private ClusterSelectionListener clusterListener;
	
	private volatile List<ClusterMarker> clusters = new ArrayList<>(0);
	
	/**
	 * Size of the last drawn canvas. It stays 0 until the first draw, so clusters requested before
	 * then are computed for a 0 by 0 view.
	 */
	private int viewWidth = 0;
	private int viewHeight = 0;
	private Paint circlePaint;
	/**
	 * Undoes the last drawn rotation, so taps are tested where the markers were drawn.
	 */
	private final Matrix touchMatrix = new Matrix();

	public ARClusterView(Context context) {
		super(context);
		initPaint();
	}

	public ARClusterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public void setUp(Database db, GuardedCursor cursor, ClusterSelectionListener listener) {
		clusterListener = listener;
		// Clustering distance is a fifth of the shorter screen side, e.g. 216 px on a 1080 by 1920
		// display.
		int distance = Math.min(this.getResources().getDisplayMetrics().widthPixels, this.getResources().getDisplayMetrics().heightPixels) / 5;
		
		Bitmap rawBalloon = BitmapFactory.decodeResource(getResources(), R.drawable.balloon);
		// Wraps the balloon bitmap as a nine-patch using the chunk stored in the resource.
		NinePatchDrawable balloon = new NinePatchDrawable(getResources(), new NinePatch(rawBalloon, rawBalloon.getNinePatchChunk(), null));
		Bitmap placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.location);
		clusterer = new MarkerClusterer(this, db, cursor, balloon, placeholder, distance);
	}

	public void setProjection(CompassProjection projection) {
		this.projection = projection;
		// Before setUp there is no clusterer, so only the projection is kept.
		if (clusterer != null) {
			clusterer.requestClusters(projection, viewWidth, viewHeight);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until a projection has been set.
		if (projection == null) {
			return;
		}
		this.viewWidth = canvas.getWidth();
		this.viewHeight = canvas.getHeight();
		float y = projection.toScreenY(viewHeight);
		// Rotation is about the horizontal center at the projection's screen y. The inverse
		// rotation is recorded for touch mapping.
		canvas.rotate(projection.getDisplayHeading(), viewWidth / 2f, y);
		touchMatrix.setRotate(-projection.getDisplayHeading(), viewWidth / 2f, y);
		// The list is read once, so both drawing passes use the same list even if setClusters
		// swaps it meanwhile.
		List<ClusterMarker> snapshot = this.clusters;
		for(ClusterMarker clusterMarker : snapshot) {
			Circle circle = clusterMarker.cluster.getCircle();
			Point2D center = circle.getCenter(); 
			canvas.drawCircle(center.x, center.y, circle.getRadius(), circlePaint);
		}
		
		// Bitmaps are drawn after all circles, so markers sit on top. Each is centered
		// horizontally with its bottom edge at the cluster center.
		for(ClusterMarker clusterMarker : snapshot) {
			Point2D center = clusterMarker.cluster.getCircle().getCenter();
			canvas.drawBitmap(clusterMarker.bitmap, center.x - 0.5f * clusterMarker.bitmap.getWidth(), center.y - 1.f * clusterMarker.bitmap.getHeight(), null);
		}
	}

	public void setClusters(List<ClusterMarker> clusters) {
		this.clusters = clusters;
		postInvalidate();
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// DOWN is consumed so that the UP of the same gesture is delivered here.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		} else if(event.getAction() == MotionEvent.ACTION_UP) {
			float[] touch = {event.getX(), event.getY()};
			// Maps the tap back through the inverse rotation into marker coordinates.
			touchMatrix.mapPoints(touch);
			for(ClusterMarker clusterMarker : clusters) {
				Point2D center = clusterMarker.cluster.getCircle().getCenter();
				// Same box as the drawn bitmap. getWidth() / 2 is integer division, so odd widths
				// lose half a pixel.
				Rect markerRect = new Rect(Math.round(center.x - clusterMarker.bitmap.getWidth() / 2), 
						Math.round(center.y - clusterMarker.bitmap.getHeight()),
						Math.round(center.x + clusterMarker.bitmap.getWidth() / 2), Math.round(center.y));
				// A tap counts when it hits either the marker image or the cluster bounds. Every
				// hit cluster is reported, so overlapping clusters each notify the listener.
				if(!markerRect.contains(Math.round(touch[0]), Math.round(touch[1]))
						&& !clusterMarker.cluster.bounds.contains(Math.round(touch[0]), Math.round(touch[1]))) {
					continue;
				}
				clusterListener.onObjectsSelected(clusterer.objectsFor(clusterMarker.cluster));
				performClick();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void initPaint() {
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.FILL);
		// setColor resets alpha to opaque, so setAlpha must follow it. The result is red at 50 of
		// 255.
		circlePaint.setColor(Color.RED);
		circlePaint.setAlpha(50);
	}
}
