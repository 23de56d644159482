/*
 * Runs a background thread that eases the gallery's current slide back into the view after a drag
 * or zoom. Each draw calls requestFrame with the canvas size, which sets the animating flag and
 * wakes the thread. The thread then runs one animateStep every 41 ms until a step leaves offsetX
 * unchanged. It ends once the view has been garbage-collected.
 */
package eu.brisario.android.commons.gallery;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

class ScrollAnimator implements Runnable 
{
	private final WeakReference viewRef;

	private int width;
	private int height;
	private final AtomicBoolean animating = new AtomicBoolean (false);	
	ScrollAnimator (final GalleryView view)
	{
		viewRef = new WeakReference (view);
		new Thread (this).start();
	}

	public synchronized void requestFrame (final int width, final int height)
	{
		this.width = width;
		this.height = height;
		animating.set (true);
		synchronized (animating)
		{
			animating.notify();	
		}
	}
	
	@Override
	public void run() 
	{
		while (viewRef.get() != null)
		{
			synchronized (animating)
			{
				try 
				{
					// The one-second timeout lets the loop recheck the view and the flag even
					// without a notify.
					animating.wait (1000);
				} catch (InterruptedException ie) 
				{
					break;
				}
			}
			while (animating.get())
			{
				final GalleryView view = (GalleryView)viewRef.get();
				
				if (view == null)
				{
					break;
				}
				
				// Holds the lock of requestFrame, so a request made during the step is not
				// overwritten with the step's result.
				synchronized (this)
				{
					animating.set (animateStep (view));
				}
				try 
				{
					Thread.sleep (41);
				} catch (InterruptedException e) 
				{
					break;
				}
			}
		}
	}

	private synchronized boolean animateStep (final GalleryView view)
	{
		boolean animating = false;

		if (view.gestureState == GalleryView.STATE_IDLE)
		{
			final int width = view.slides[1].getScaledWidth (this.width, this.height);
			final int targetX;
			// A slide narrower than the view is centred; a wider one only has its edges pulled in
			// to the view's edges.
			if (width < this.width)
			{
				targetX = (this.width - width)/2;
			}
			else if (view.offsetX > 0)
			{
				targetX = 0;
			}
			else if (view.offsetX < this.width - width)
			{
				targetX = this.width - width;
			}
			else
			{
				targetX = view.offsetX;
			}

			// Moves 40% of the way, rounded away from zero so each step moves at least 1 px. From
			// 0 towards 200 the steps are 80, 48, 29 and so on until dx is 0.
			double dx = (targetX - view.offsetX) * 0.400;

			if (dx > 0)
			{
				dx = Math.ceil (dx);
			}
			else if (dx < 0)
			{
				dx = Math.floor (dx);
			}
			else
			{
				return animating;
			}

			view.offsetX += (int)dx;

			view.postInvalidate();
			animating = true;
		}

		return animating;
	}
}
