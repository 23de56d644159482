package app.view.compat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Installs a {@link LayoutInflaterCallback} through {@link LayoutInflater#setFactory}, which
 * works on all versions but does not pass the parent view.
 */
class LayoutInflaterCompat
{
	/** Passes the calls of the layout inflater to the callback, with no parent view. */
	static class FactoryWrapper implements LayoutInflater.Factory
	{
		final LayoutInflaterCallback callback;

		FactoryWrapper(LayoutInflaterCallback callback)
		{
			this.callback = callback;
		}

		@Override
		public View onCreateView(String name, Context context, AttributeSet attrs)
		{
			return callback.onCreateView(null, name, context, attrs);
		}
	}

	public static void installFactory(LayoutInflater inflater, LayoutInflaterCallback callback)
	{
		inflater.setFactory(new FactoryWrapper(callback));
	}
}
