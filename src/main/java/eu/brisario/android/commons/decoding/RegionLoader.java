/*
 * Decodes regions of one image file on its own background thread and hands the latest result to
 * the view. requestRegion returns the cached bitmap when it matches the region and sample size
 * asked for. Otherwise it queues that request and returns null, and after the decode the thread
 * invalidates the view so a later draw can pick up the bitmap. The thread ends once the view has
 * been garbage-collected or cancel is called, and then frees the bitmap and the decoder.
 */
package eu.brisario.android.commons.decoding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.view.View;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class RegionLoader implements Runnable 
{
	/**
	 * Holds at most one pending request; requestRegion removes any waiting one before offering its
	 * own, so only the newest is decoded.
	 */
	private final BlockingQueue queue = new LinkedBlockingQueue (1);

	private DecodeRequest current;
	
	BitmapRegionDecoder decoder;

	Bitmap bitmap = null;
	BitmapFactory.Options options = new BitmapFactory.Options();
	
	WeakReference viewRef;
	volatile boolean cancelled = false;

	RegionLoader (final View view, final String path) throws IOException
	{
		viewRef = new WeakReference (view);
		decoder = BitmapRegionDecoder.newInstance (path, false);
		new Thread (this).start();
	}

	@Override
	public void run()
	{
		while (viewRef.get() != null && !cancelled)
		{
			try
			{
				// Polls with a timeout, so a cancel or a collected view is noticed within about
				// 100 ms.
				final DecodeRequest request = (DecodeRequest)queue.poll (100, TimeUnit.MILLISECONDS);

				if (request != null)
				{
					options.inSampleSize = request.sampleSize;

					Bitmap result = null;
					// An invalid region or a lack of memory leaves result null, and that request
					// is dropped.
					try
					{
						result = decoder.decodeRegion (request.region, options);
					} 
					catch (IllegalArgumentException iae) {}
					catch (OutOfMemoryError oome) {}

					if (result != null)
					{
						storeResult (request, result);
						final View view = (View)viewRef.get();
						if (view != null)
						{
							view.postInvalidate();
						}
					}
				}
			} 
			catch (InterruptedException e)
			{
				break;
			}
		}
		queue.clear();
		synchronized (this)
		{
			if (bitmap != null)
			{
				bitmap.recycle();
				bitmap = null;
			}
		}
		decoder.recycle();
	}

	public synchronized Bitmap requestRegion (final Rect region, final int sampleSize)
	{
		Bitmap bitmap = null;
		if (this.bitmap != null && current.region.equals (region) && current.sampleSize == sampleSize)
		{
			bitmap = this.bitmap;
		}
		else
		{
			if (this.bitmap != null) 
			{
				this.bitmap.recycle();
				this.bitmap = null;
			}
			queue.poll();
			// Copies the rect, so later changes by the caller do not alter the queued request.
			queue.offer (new DecodeRequest (new Rect (region.left, region.top, region.right, region.bottom), sampleSize));
		}

		return bitmap;
	}

	private synchronized void storeResult (final DecodeRequest request, final Bitmap result)
	{
		this.current = request;
		this.bitmap = result;
	}

	public void cancel()
	{
		cancelled = true;
	}
}
