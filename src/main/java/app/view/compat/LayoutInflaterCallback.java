package app.view.compat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Called by the layout inflater for each view it creates, on all versions.
 */
interface LayoutInflaterCallback
{
	/**
	 * Creates the view for a tag.
	 * @param parent The parent the view will be placed in, or null if it is not known.
	 * @param name The tag name of the view.
	 * @param context The context the view is created in.
	 * @param attrs The attributes of the tag.
	 * @return The new view, or null to let the layout inflater create it.
	 */
	View onCreateView(View parent, String name, Context context, AttributeSet attrs);
}
