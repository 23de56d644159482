/*
 * The four operations that ViewCompat forwards to the version-specific implementation chosen once
 * by its static block.
 */
package app.view.compat;

import android.graphics.Paint;
import android.view.View;

interface ViewCompatDelegate
{
	void setLayerType(View view, int layerType, Paint paint);
	int getLayerType(View view);
	boolean hasOverlappingRendering(View view);
	void setSaveFromParentEnabled(View view, boolean enabled);
}
