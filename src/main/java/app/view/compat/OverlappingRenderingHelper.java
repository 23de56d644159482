/*
 * Calls View.hasOverlappingRendering directly, a method that exists only from API 16.
 */
package app.view.compat;

import android.view.View;

class OverlappingRenderingHelper
{
	public static boolean hasOverlappingRendering(View view)
	{
		return view.hasOverlappingRendering();
	}
}
