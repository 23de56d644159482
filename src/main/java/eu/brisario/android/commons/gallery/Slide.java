/*
 * Wraps one oriented image with a fit mode plus the user's zoom and vertical offset, and draws it
 * into a canvas at a given x. The drawn size is the oriented image size times getFitScale for the
 * canvas times scale. draw also keeps offsetY within bounds before drawing.
 */
package eu.brisario.android.commons.gallery;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import eu.brisario.android.commons.decoding.OrientedImage;

class Slide 
{
	private final OrientedImage image;
	private int fitMode;
	/**
	 * Set only for path slides in FIT_MODE_FILL, which are centred vertically once, on the first
	 * draw in which they are taller than the canvas.
	 */
	private boolean needsCenter;

	/**
	 * Zoom on top of the fit scale; GalleryView keeps it at 1 or above.
	 */
	double scale = 1;
	int offsetY = 0;

	Slide (final View view, final Bitmap bitmap, final int maxSize, final int fitSizeMode)
	{
		image = new OrientedImage (view, bitmap, maxSize);
		fitMode = fitSizeMode;
	}

	Slide (final View view, final String path, final int maxSize, final int fitSizeMode)
	{
		image = new OrientedImage (view, path, maxSize);
		fitMode = fitSizeMode;
		needsCenter = fitMode == GalleryView.FIT_MODE_FILL;
	}

	int draw (final Canvas canvas, final int offsetX)
	{
		final int scaledHeight = getScaledHeight (canvas.getWidth(), canvas.getHeight());
		if (needsCenter && scaledHeight > canvas.getHeight())
		{
			needsCenter = false;
			offsetY = (canvas.getHeight() - scaledHeight)/2;
		}
		// A slide no taller than the canvas is centred vertically; a taller one is clamped so no
		// gap shows above or below it.
		if (scaledHeight <= canvas.getHeight())
		{
			offsetY = (canvas.getHeight() - scaledHeight)/2;
		}
		else if (offsetY > 0)
		{
			offsetY = 0;
		}
		else if (offsetY < canvas.getHeight() - scaledHeight)
		{
			offsetY = canvas.getHeight() - scaledHeight;
		}

		return image.draw (canvas, offsetX, offsetY, getFitScale (canvas.getWidth(), canvas.getHeight()) * scale);
	}

	void recycle()
	{
		image.recycle();		
	}

	int getScaledWidth (final int width, final int height)
	{
		final double scale = getFitScale (width, height);
		// Rounded to the nearest pixel.
		return (int)(image.getOrientedWidth() * scale * this.scale + 0.5);
	}

	private int getScaledHeight (final int width, final int height)
	{
		final double scale = getFitScale (width, height);
		return (int)(image.getOrientedHeight() * scale * this.scale + 0.5);
	}

	/**
	 * For a 4000x3000 image in a 1000x800 canvas the ratios are 0.25 and about 0.267, so INSIDE
	 * uses 0.25 and FILL uses 0.267. The default mode also picks the smaller ratio but never
	 * enlarges, so a 500x400 image stays at 1 rather than 2.
	 */
	private double getFitScale (final int width, final int height)
	{
		double result = 1;
		switch (fitMode)
		{
		case GalleryView.FIT_MODE_INSIDE:
			result = Math.min ((double)width/(double)image.getOrientedWidth(), (double)height/(double)image.getOrientedHeight());
			break;

		case GalleryView.FIT_MODE_FILL:
			result = Math.max ((double)width/(double)image.getOrientedWidth(), (double)height/(double)image.getOrientedHeight());
			break;

		default:
			final double widthRatio = (double)width/(double)image.getOrientedWidth();
			final double heightRatio = (double)height/(double)image.getOrientedHeight();
			result = Math.min (widthRatio, heightRatio);
			if (result > 1)
			{
				result = 1; 
			}
			break;
		}

		return result;
	}
}
