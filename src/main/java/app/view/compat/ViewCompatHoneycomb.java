/*
 * ViewCompat picks this class on API 11 to 13, and the shown subclasses inherit it. It routes
 * layer type and save-from-parent calls through ViewCompatHoneycombHelper and keeps the inherited
 * overlapping-rendering answer.
 */
package app.view.compat;

import android.graphics.Paint;
import android.view.View;

class ViewCompatHoneycomb extends ViewCompatGingerbread
{
	@Override
	public void setLayerType(View view, int layerType, Paint paint)
	{
		ViewCompatHoneycombHelper.setLayerType(view, layerType, paint);
	}

	@Override
	public int getLayerType(View view)
	{
		return ViewCompatHoneycombHelper.getLayerType(view);
	}

	@Override
	public void setSaveFromParentEnabled(View view, boolean enabled)
	{
		ViewCompatHoneycombHelper.setSaveFromParentEnabled(view, enabled);
	}
}
