/*
 * Keeps the best bitmap decoded so far for one image path, and decodes a larger one in the
 * background whenever the requested size exceeds what is loaded. A tile never has more than one
 * decode in flight. A size raised during a decode is picked up when the result arrives, which
 * starts the next decode. Each result is passed on to the wrapped listener.
 */
package eu.brisario.android.commons.decoding;

import android.graphics.Bitmap;

public class ImageTile implements BitmapListener
{
	private final String path;
	private final BitmapListener listener;
	private boolean requested = false;
	private int requestedWidth = 0;
	private int requestedHeight = 0;
	private int loadedWidth = 0;
	private int loadedHeight = 0;
	private volatile Bitmap bitmap = null;
	
	public ImageTile (final String path, final BitmapListener listener)
	{
		this.path = path;
		this.listener = listener;
	}
	
	public synchronized void setRequestedSize (final int requestedWidth, final int requestedHeight)
	{
		this.requestedWidth = requestedWidth;
		this.requestedHeight = requestedHeight;
		if (!requested && (this.requestedWidth > loadedWidth || this.requestedHeight > loadedHeight))
		{
			requested = true;
			BitmapUtils.decodeAsync (path, this.requestedWidth, this.requestedHeight, this);
		}
	}
	
	@Override
	public synchronized void onBitmapDecoded (final String path, final int effectiveWidth, final int effectiveHeight, final Bitmap bitmap) 
	{
		requested = false;
		loadedWidth = effectiveWidth;
		loadedHeight = effectiveHeight;
		this.bitmap = bitmap;
		// Example: 400x300 has just loaded, but the size was raised to 800x600 during the decode,
		// so 800 > 400 starts another decode before the listener hears of this one.
		if (requestedWidth > loadedWidth || requestedHeight > loadedHeight)
		{
			requested = true;
			BitmapUtils.decodeAsync (this.path, requestedWidth, requestedHeight, this);
		}
		listener.onBitmapDecoded (this.path, loadedWidth, loadedHeight, this.bitmap);
	}
	
	Bitmap getBitmap()
	{
		return bitmap;
	}
}
