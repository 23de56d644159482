package app.view.compat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Installs a {@link LayoutInflaterCallback} through {@link LayoutInflater#setFactory2}, which
 * exists from API 11 and passes the parent view.
 */
class LayoutInflaterCompatHoneycomb
{
	/** Passes the calls of the layout inflater to the callback, with the parent view. */
	static class FactoryWrapperHoneycomb extends LayoutInflaterCompat.FactoryWrapper
			implements LayoutInflater.Factory2
	{
		FactoryWrapperHoneycomb(LayoutInflaterCallback callback)
		{
			super(callback);
		}

		@Override
		public View onCreateView(View parent, String name, Context context, AttributeSet attrs)
		{
			return callback.onCreateView(parent, name, context, attrs);
		}
	}

	public static void installFactory(LayoutInflater inflater, LayoutInflaterCallback callback)
	{
		inflater.setFactory2(new FactoryWrapperHoneycomb(callback));
	}
}
