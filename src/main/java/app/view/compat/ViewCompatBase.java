/*
 * Fallback that ViewCompat picks only below API 7. Layer type and save-from-parent calls do
 * nothing, the layer type always reads as LAYER_TYPE_NONE, and overlapping rendering always reads
 * as true.
 */
package app.view.compat;

import android.graphics.Paint;
import android.view.View;

import java.util.WeakHashMap;

class ViewCompatBase implements ViewCompatDelegate
{
	WeakHashMap viewPropertyMap = null;

	@Override
	public void setLayerType(View view, int layerType, Paint paint)
	{
		// nothing
	}

	@Override
	public int getLayerType(View view)
	{
		return View.LAYER_TYPE_NONE;
	}

	@Override
	public boolean hasOverlappingRendering(View view)
	{
		return true;
	}

	@Override
	public void setSaveFromParentEnabled(View view, boolean enabled)
	{
		// nothing
	}
}
