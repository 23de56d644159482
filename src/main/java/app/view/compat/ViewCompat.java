package app.view.compat;

import android.graphics.Paint;
import android.os.Build;
import android.view.View;

/** View compatibility that works on all versions. */
public class ViewCompat
{
	/** Selects the correct implementation according to the API version. */
	static ViewCompatDelegate impl;
	/**
	 * Runs once when the class loads. Every branch assigns impl, so it is never null when the
	 * static methods below run.
	 */
	static
	{
		// Checks run from the highest API level down and each uses >=, so the first match is the
		// newest implementation the device supports. A new level must be inserted in order, or a
		// check placed after a lower one would never be reached.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) // API 21
		{
			impl = new ViewCompatLollipop();
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) // API 19
		{
			impl = new ViewCompatKitKat();
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) // API 17
		{
			// API 17 and 18 get ViewCompatJellyBeanMr1, which behaves like ViewCompatJellyBean.
			impl = new ViewCompatJellyBeanMr1();
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) // API 16
		{
			impl = new ViewCompatJellyBean();
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) // API 14
		{
			impl = new ViewCompatIcs();
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) // API 11
		{
			impl = new ViewCompatHoneycomb();
		}
		else
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) // API 9
			{
				impl = new ViewCompatGingerbread();
			}
			else
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) // API 7
				{
					impl = new ViewCompatFroyo();
				}
				else
				{
					// Below API 7 only the no-op defaults of ViewCompatBase apply.
					impl = new ViewCompatBase();
				}
			}
		}
	}

	/** Changes the {@linkplain View#setLayerType(int, Paint) layer type} of <code>view</code>.
		On old versions, does nothing.
		@param view The {@link View} whose layer type will be set.
		@param layerType The layer type.
		@param paint The paint used to compose the layer. May be null.
		*/
	public static void setLayerType(View view, int layerType, Paint paint)
	{
		impl.setLayerType(view, layerType, paint);
	}

	/** Retrieves the current {@linkplain View#getLayerType() layer type} of <code>view</code>.
		On old versions, returns <code>LAYER_TYPE_NONE</code>.
		@param view The {@link View} whose layer type will be retrieved.
		@return The layer type.
		*/
	public static int getLayerType(View view)
	{
		return impl.getLayerType(view);
	}

	/** Sets whether this View should save its state when one of
	 * its ancestors saves its hierarchy state.
	 * On old versions, does nothing.
	 * @param view The {@link View} whose setting is changed.
	 * @param enabled Whether this View should save its state
	 */
	public static void setSaveFromParentEnabled(View view, boolean enabled)
	{
		impl.setSaveFromParentEnabled(view, enabled);
	}

	/** Returns whether the view has overlapping rendering.
	 * On old versions, returns <code>true</code>.
	 * @param view The {@link View} whose overlapping rendering is being queried.
	 */
	public static boolean hasOverlappingRendering(View view)
	{
		return impl.hasOverlappingRendering(view);
	}
}
