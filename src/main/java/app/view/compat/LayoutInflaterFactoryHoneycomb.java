package app.view.compat;

import android.view.LayoutInflater;

/** Installs a layout inflater factory through {@link LayoutInflaterCompatHoneycomb}. */
class LayoutInflaterFactoryHoneycomb extends LayoutInflaterFactoryBase
{
	/** Installs the layout inflater factory. */
	@Override
	public void installFactory(LayoutInflater inflater, LayoutInflaterCallback callback)
	{
		// Replaces the base call entirely, so LayoutInflaterCompat.installFactory is not also
		// invoked and the factory is installed once.
		LayoutInflaterCompatHoneycomb.installFactory(inflater, callback);
	}
}
