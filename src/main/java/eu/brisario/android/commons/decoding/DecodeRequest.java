/*
 * Pairs one region of an image with the sample size to decode it at.
 */
package eu.brisario.android.commons.decoding;

import android.graphics.Rect;

class DecodeRequest
{
	Rect region;
	int sampleSize;
	
	DecodeRequest (final Rect region, final int sampleSize)
	{
		this.region = region;
		this.sampleSize = sampleSize;
	}
}
