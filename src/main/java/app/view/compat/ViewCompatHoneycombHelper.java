package app.view.compat;

import android.graphics.Paint;
import android.view.View;

/**
 * Calls View methods that exist from API 11. It is called from ViewCompatHoneycomb, which runs
 * only on API 11 and up.
 */
class ViewCompatHoneycombHelper
{
	public static void setLayerType(View view, int layerType, Paint paint)
	{
		view.setLayerType(layerType, paint);
	}

	public static int getLayerType(View view)
	{
		return view.getLayerType();
	}

	public static void setSaveFromParentEnabled(View view, boolean enabled)
	{
		view.setSaveFromParentEnabled(enabled);
	}
}
