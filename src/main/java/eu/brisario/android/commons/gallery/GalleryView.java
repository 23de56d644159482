/*
 * Shows a supplier's images as a horizontal strip that can be swiped, dragged, pinch-zoomed and
 * double-tap zoomed, keeping only the previous, current and next slides alive. Touch handlers only
 * move offsetX and the current slide's offsetY and scale, or mark a swipe as pending. onDraw,
 * which knows the canvas size, decides a pending swipe, rotates the slide window and lays the
 * neighbours out beside the current slide. Each draw asks the ScrollAnimator to ease offsetX back
 * into bounds from its own thread, and listeners hear of every index change and tap.
 */
package eu.brisario.android.commons.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import eu.brisario.android.commons.files.FileUtils;
import eu.brisario.android.commons.decoding.BitmapUtils;
import eu.brisario.android.commons.decoding.ImageSupplier;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

public class GalleryView extends View implements View.OnTouchListener, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnDoubleTapListener
{
	// Shrinks images larger than the view, never enlarges them
	public static final int FIT_MODE_DEFAULT = 0;
	public static final int FIT_MODE_INSIDE = 1;
	public static final int FIT_MODE_FILL = 2;

	/**
	 * Pixels between the slots of neighbouring slides.
	 */
	private static final int GAP = 20;

	private final int maxSize;
	/**
	 * Distance that a slot edge must be dragged into the view before a release counts as a swipe.
	 */
	private final int touchSlop;

	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	static final int STATE_IDLE = 0;
	static final int STATE_MOVING = 1;
	static final int STATE_SCALING = 2;
	/**
	 * Read by ScrollAnimator, which eases the strip only while this is STATE_IDLE.
	 */
	int gestureState = STATE_IDLE;

	/**
	 * X of the current slide's left edge in view pixels; ScrollAnimator also changes it.
	 */
	int offsetX = 0;
	/**
	 * When set, the next draw centres the current slide horizontally.
	 */
	private boolean recenter = true;

	/**
	 * Set when a drag is released and consumed by the next onDraw, where slide widths can be
	 * measured against the canvas.
	 */
	private boolean swipePending = false;

	/**
	 * Index 0 is the previous slide, 1 the current and 2 the next. Entries 0 and 2 are null at the
	 * ends of the supplier, and entry 1 is null until a supplier is set. Any entry is null where
	 * the supplier's item yields no slide (see createSlide).
	 */
	final Slide[] slides = new Slide[3];

	private PointF lastTouch = new PointF();
	private PointF focus = new PointF();

	private ImageSupplier supplier = null;
	/**
	 * Stays Integer.MIN_VALUE until a valid starting index is set; setMediaSupplier reports that
	 * value as the old index.
	 */
	private int currentIndex = Integer.MIN_VALUE;

	private final ScrollAnimator scroller = new ScrollAnimator (this);
	private final Collection<GalleryListener> listeners = new ArrayList<GalleryListener>();
	private int fitMode;


	/**
	 * This constructor leaves fitMode at 0, which is FIT_MODE_DEFAULT.
	 */
	public GalleryView (Context context, AttributeSet attrs) 
	{
		super (context, attrs);
		maxSize = BitmapUtils.getMaxTextureSize();
		final ViewConfiguration configuration = ViewConfiguration.get (context);
		touchSlop = configuration.getScaledPagingTouchSlop();
		scaleDetector = new ScaleGestureDetector (getContext(), this);
		gestureDetector = new GestureDetector (getContext(), this);
		setOnTouchListener (this);
		slides [0] = null;
		slides [1] = null;
		slides [2] = null;
	}

	public GalleryView (final Context context) 
	{
		this (context, FIT_MODE_DEFAULT);
	}

	public GalleryView (final Context context, final int fitMode) 
	{
		super (context);
		this.fitMode = fitMode;
		maxSize = BitmapUtils.getMaxTextureSize();
		final ViewConfiguration configuration = ViewConfiguration.get (context);
		touchSlop = configuration.getScaledPagingTouchSlop();
		scaleDetector = new ScaleGestureDetector (getContext(), this);
		gestureDetector = new GestureDetector (getContext(), this);
		setOnTouchListener (this);
		slides [0] = null;
		slides [1] = null;
		slides [2] = null;
	}

	public void addListener (final GalleryListener listener)
	{
		listeners.add (listener);
	}

	/**
	 * The supplier is replaced even when startingIndex is out of range, but in that case the
	 * slides, the index and the listeners are left untouched.
	 */
	public void setMediaSupplier (final ImageSupplier supplier, final int startingIndex)
	{
		this.supplier = supplier;
		if (startingIndex >= 0 && startingIndex < supplier.getCount())
		{
			currentIndex = startingIndex;
			// The old slides are recycled before all three are rebuilt around the new index.
			if (slides [0] != null) slides [0].recycle();
			if (slides [1] != null) slides [1].recycle();
			if (slides [2] != null) slides [2].recycle();
			if (currentIndex > 0)
			{
				slides [0] = createSlide (currentIndex - 1);
			}
			else
			{
				slides [0] = null;
			}
			slides [1] = createSlide (currentIndex);
			if (currentIndex + 1 < supplier.getCount())
			{
				slides [2] = createSlide (currentIndex + 1);
			}
			else
			{
				slides [2] = null;
			}

			recenter = true;
			invalidate();

			for (final GalleryListener listener: listeners)
			{
				listener.onIndexChanged (Integer.MIN_VALUE, currentIndex);
			}
		}
	}

	public int getCurrentIndex()
	{
		return currentIndex;
	}

	public ImageSupplier getMediaSupplier()
	{
		return supplier;
	}

	@Override
	protected void onDraw (final Canvas canvas) 
	{
		if (slides [1] == null)
		{
			return;
		}

		final int oldIndex = currentIndex;

		final int viewWidth = canvas.getWidth();
		final int viewHeight = canvas.getHeight();
		final int bitmapWidth = slides [1].getScaledWidth (viewWidth, viewHeight);
		// Width of the current slot. A slide narrower than the view is padded by (availableWidth -
		// bitmapWidth)/2 on each side, so a 600-wide slide in a 1000-wide view gets 200 px on each
		// side.
		final int availableWidth = Math.max (bitmapWidth, viewWidth);

		if (recenter)
		{
			offsetX = (viewWidth - bitmapWidth)/2;
			recenter = false;
		}

		if (swipePending)
		{
			swipePending = false;
			// Goes to the previous slide, if there is one, when the left edge of the current slot
			// has been dragged right by more than touchSlop. With the 800-wide example centred at
			// offsetX 100, a 150 px drag gives offsetX 250 and a slot edge at 150.
			if (offsetX - (availableWidth - bitmapWidth)/2 > touchSlop && currentIndex > 0 && slides [0] != null)
			{
				currentIndex--;
				final int previousToCurrentBitmapWidth = slides [0].getScaledWidth (viewWidth, viewHeight);
				final int previousToCurrentAvailableWidth = Math.max (previousToCurrentBitmapWidth, viewWidth);
				// Keeps the previous slide where it was drawn, so the switch does not jump. With
				// the 800-wide current slide at 250 in a 1000-wide view and a 600-wide previous
				// slide, offsetX becomes 250 - 100 - 20 - 1000 + 200 = -670, and ScrollAnimator
				// then eases it to 200.
				offsetX = offsetX - (availableWidth - bitmapWidth)/2 - GAP - previousToCurrentAvailableWidth + (previousToCurrentAvailableWidth - previousToCurrentBitmapWidth)/2;
				// The slide two steps away is recycled and the window shifts, so only the new far
				// neighbour is created.
				if (slides [2] != null) slides [2].recycle();
				slides [2] = slides [1];
				slides [1] = slides [0];
				if (currentIndex > 0)
				{
					slides [0] = createSlide (currentIndex - 1);
				}
				else
				{
					slides [0] = null;
				}
				for (final GalleryListener listener: listeners)
				{
					listener.onIndexChanged (oldIndex, currentIndex);
				}
			}
			else if (offsetX + bitmapWidth + (availableWidth - bitmapWidth)/2 - viewWidth < -touchSlop && currentIndex + 1 < supplier.getCount() && slides [2] != null)
			{
				// Reached when the current slot's right edge has been dragged left of the view's
				// right edge by more than touchSlop. An 800-wide slide dragged from 100 to -100 in
				// a 1000-wide view puts that edge 200 px inside.
				currentIndex++;
				final int nextToCurrentBitmapWidth = slides [2].getScaledWidth (viewWidth, viewHeight);
				final int nextToCurrentAvailableWidth = Math.max (nextToCurrentBitmapWidth, viewWidth);
				// Gives the same continuity for the next slide. For the drag above and a 600-wide
				// next slide, offsetX becomes -100 + 800 + 100 + 20 + 200 = 1020, which is where
				// its left edge was already drawn.
				offsetX = offsetX + bitmapWidth + (availableWidth - bitmapWidth)/2+ GAP + (nextToCurrentAvailableWidth - nextToCurrentBitmapWidth)/2;
				if (slides [0] != null) slides [0].recycle();
				slides [0] = slides [1];
				slides [1] = slides [2];
				if (currentIndex + 1 < supplier.getCount())
				{
					slides [2] = createSlide (currentIndex + 1);
				}
				else
				{
					slides [2] = null;
				}
				for (final GalleryListener listener: listeners)
				{
					listener.onIndexChanged (oldIndex, currentIndex);
				}
			}
		}

		slides [1].draw (canvas, offsetX);

		if (slides [0] != null)
		{
			final int previousToCurrentBitmapWidth = slides [0].getScaledWidth (viewWidth, viewHeight);
			final int previousToCurrentAvailableWidth = Math.max (previousToCurrentBitmapWidth, viewWidth);
			final int currentBitmapWidth = slides [1].getScaledWidth (viewWidth, viewHeight);
			final int currentAvailableWidth = Math.max (currentBitmapWidth, viewWidth);
			// The previous slot ends GAP px before the current slot begins, and its slide sits
			// centred in it by its own padding.
			slides [0].draw (canvas, offsetX - (currentAvailableWidth - currentBitmapWidth)/2 - GAP - previousToCurrentAvailableWidth + (previousToCurrentAvailableWidth - previousToCurrentBitmapWidth)/2);
		}

		if (slides [2] != null)
		{
			final int nextToCurrentBitmapWidth = slides [2].getScaledWidth (viewWidth, viewHeight);
			final int nextToCurrentAvailableWidth = Math.max (nextToCurrentBitmapWidth, viewWidth);
			final int currentBitmapWidth = slides [1].getScaledWidth (viewWidth, viewHeight);
			final int currentAvailableWidth = Math.max (currentBitmapWidth, viewWidth);
			slides [2].draw (canvas, offsetX + currentBitmapWidth + (currentAvailableWidth - currentBitmapWidth)/2 + GAP + (nextToCurrentAvailableWidth - nextToCurrentBitmapWidth)/2);
		}

		// Every frame wakes the animator, which keeps nudging offsetX until the slide is in
		// bounds.
		scroller.requestFrame (viewWidth, viewHeight);
	}

	@Override
	public boolean performClick()
	{
		// onTouch calls this on every ACTION_UP; the base handling runs and the click always
		// counts as handled.
		super.performClick();
		return true;
	}

	/**
	 * Returns false and changes nothing for an index outside the supplier's range, and the
	 * supplier must already be set. A neighbouring index reuses two slides, while any other index,
	 * including the current one, rebuilds all three. Unlike a swipe, the result is recentred.
	 */
	public boolean navigateTo (final int index)
	{
		final int oldIndex = currentIndex;
		boolean result = false;
		if (index >= 0 && index < supplier.getCount())
		{
			if (index == currentIndex - 1)
			{
				currentIndex--;
				if (slides [2] != null) slides [2].recycle();
				slides [2] = slides [1];
				slides [1] = slides [0];
				if (currentIndex > 0)
				{
					slides [0] = createSlide (currentIndex - 1);
				}
				else
				{
					slides [0] = null;
				}
			}
			else if (index == currentIndex + 1)
			{
				currentIndex++;
				if (slides [0] != null) slides [0].recycle();
				slides [0] = slides [1];
				slides [1] = slides [2];
				if (currentIndex + 1 < supplier.getCount())
				{
					slides [2] = createSlide (currentIndex + 1);
				}
				else
				{
					slides [2] = null;
				}
			}
			else
			{
				currentIndex = index;
				if (slides [0] != null) slides [0].recycle();
				if (slides [1] != null) slides [1].recycle();
				if (slides [2] != null) slides [2].recycle();
				if (currentIndex > 0)
				{
					slides [0] = createSlide (currentIndex - 1);
				}
				else
				{
					slides [0] = null;
				}
				slides [1] = createSlide (currentIndex);
				if (currentIndex + 1 < supplier.getCount())
				{
					slides [2] = createSlide (currentIndex + 1);
				}
				else
				{
					slides [2] = null;
				}
			}

			recenter = true;
			invalidate();

			for (final GalleryListener listener: listeners)
			{
				listener.onIndexChanged (oldIndex, currentIndex);
			}

			result = true;
		}
		
		return result;
	}

	@Override
	public boolean onTouch (final View view, final MotionEvent ev) 
	{
		// Both detectors see each event before the switch. A pinch start sets STATE_SCALING so
		// that MOVE stops panning, and the double-tap callbacks reset the state first.
		scaleDetector.onTouchEvent (ev);
		gestureDetector.onTouchEvent (ev);

		// getAction is compared unmasked, so the pointer down and up actions of extra fingers fall
		// to default.
		switch (ev.getAction ())
		{
		case MotionEvent.ACTION_DOWN:
			if (gestureState == STATE_IDLE)
			{
				gestureState = STATE_MOVING;
				lastTouch.set (ev.getX(), ev.getY());
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (gestureState == STATE_MOVING)
			{
				// A drag moves the whole strip horizontally but only the current slide vertically;
				// Slide.draw later clamps that offsetY.
				offsetX += ev.getX() - lastTouch.x;
				if (slides [1] != null)
				{
					slides [1].offsetY += ev.getY() - lastTouch.y;
				}
				lastTouch.set (ev.getX(), ev.getY());
				invalidate();
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			// A cancelled drag ends without a swipe.
			if (gestureState == STATE_MOVING)
			{
				gestureState = STATE_IDLE;
				invalidate();
			}
			break;

		case MotionEvent.ACTION_UP:
			view.performClick();
			// Only a drag still in STATE_MOVING leads to a swipe check; after a pinch or a double
			// tap the state is already idle.
			if (gestureState == STATE_MOVING)
			{
				gestureState = STATE_IDLE;
				swipePending = true;
				invalidate();
			}
			break;

		default:
			break;
		}
		// Always consumed, so the view receives the rest of each gesture.
		return true;
	}

	@Override
	public boolean onScaleBegin (ScaleGestureDetector detector) 
	{
		gestureState = STATE_SCALING;
		focus.set (detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public boolean onScale (final ScaleGestureDetector detector) 
	{
		if (slides [1] != null)
		{
			// Zooms about the focus, then pans by how far the focus moved since the last call, so
			// two fingers can pan while pinching.
			zoomAt (detector.getFocusX(), detector.getFocusY(), detector.getScaleFactor());
			offsetX += detector.getFocusX()-focus.x;
			if (slides [1] != null)
			{
				slides [1].offsetY += detector.getFocusY()-focus.y;
			}
			focus.set (detector.getFocusX(), detector.getFocusY());
			invalidate();
		}

		return true;
	}

	@Override
	public void onScaleEnd (ScaleGestureDetector detector) 
	{
		// Ending a pinch leaves the state idle, so remaining finger moves do not pan until the
		// next press.
		gestureState = STATE_IDLE;
	}

	@Override
	public boolean onDown (MotionEvent e) 
	{
		return false;
	}

	@Override
	public void onShowPress (MotionEvent e) 
	{
		
	}

	@Override
	public boolean onSingleTapUp (MotionEvent e) 
	{
		return false;
	}

	@Override
	public boolean onScroll (MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
	{
		return false;
	}

	@Override
	public void onLongPress (MotionEvent e) 
	{
		
	}

	@Override
	public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	{
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed (MotionEvent e) 
	{
		// Taps are reported only while there is a current slide.
		if (slides [1] != null)
		{
			for (final GalleryListener listener: listeners)
			{
				listener.onTap();
			}
		}
		return true;
	}

	@Override
	public boolean onDoubleTap (MotionEvent e)
	{
		if (slides [1] != null)
		{
			final float scaling;
			// Toggles between scale 1 and 4. From 1.5 the factor is 4 / 1.5 ≈ 2.67, and from 4 it
			// is 0.25. The 3.99 bound still counts a scale just under 4, from float rounding, as
			// zoomed in.
			if (slides [1].scale >= 3.99)
			{
				scaling = (float)(1/ slides [1].scale);
			}
			else
			{
				scaling = (float)(4 / slides [1].scale);
			}

			zoomAt (e.getX(), e.getY(), scaling);
			gestureState = STATE_IDLE;
			invalidate();
		}
		
		return true;
	}

	@Override
	public boolean onDoubleTapEvent (MotionEvent e) 
	{
		// Runs for each event of the second tap before onTouch's switch, so that tap's moves do
		// not pan and its release triggers no swipe check.
		gestureState = STATE_IDLE;
		invalidate();
		return true;
	}

	/**
	 * Paths recognised as image files get a path-backed slide in the view's fit mode. For other
	 * paths, or a null path, the supplier's bitmap is shown with FIT_MODE_INSIDE. A null bitmap or
	 * an IOException gives a null slide, which leaves that slot of the window empty.
	 */
	private Slide createSlide (final int position)
	{
		Slide slide = null;

		final String path = supplier.getPath (position); 
		if (path != null && FileUtils.isImage (new File (path)))
		{
			slide = new Slide (this, path, maxSize, fitMode);
		}
		else
		{
			Bitmap bitmap;
			try
			{
				bitmap = supplier.getBitmap (position);
				if (bitmap == null) return slide;
			} catch (IOException e) {return slide;}
			slide = new Slide (this, bitmap, maxSize, FIT_MODE_INSIDE);
		}
		
		return slide;
	}

	/**
	 * Scales the current slide about point (x, y) so that point stays put. From offsetX 100, x 500
	 * and z 2, the point 400 px into the slide moves to 800 px in and offsetX becomes -300,
	 * keeping it at 500. The scale never drops below 1, because a factor that would take it lower
	 * is cut to reach exactly 1.
	 */
	private void zoomAt (final float x, final float y, float z)
	{
		if (slides [1].scale * z < 1)
		{
			z = (float)(1.0 / slides [1].scale);
		}
		slides [1].scale *= z;
		offsetX -= (-offsetX + x) * z - (-offsetX + x);
		slides [1].offsetY -= (-slides [1].offsetY + y) * z - (-slides [1].offsetY + y);
	}
}
