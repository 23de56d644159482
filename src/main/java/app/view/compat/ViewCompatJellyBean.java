/*
 * ViewCompat picks this class on API 16, and it answers overlapping rendering from the view
 * itself.
 */
package app.view.compat;

import android.view.View;

class ViewCompatJellyBean extends ViewCompatIcs
{
	@Override
	public boolean hasOverlappingRendering(View view)
	{
		return OverlappingRenderingHelper.hasOverlappingRendering(view);
	}
}
