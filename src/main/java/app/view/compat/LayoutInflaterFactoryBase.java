package app.view.compat;

import android.view.LayoutInflater;

/** Installs a layout inflater factory through {@link LayoutInflaterCompat}. */
class LayoutInflaterFactoryBase implements LayoutInflaterFactory
{
	/**
	 * Default path. Subclasses override this to route through a version-specific compat class.
	 */
	@Override
	public void installFactory(LayoutInflater inflater, LayoutInflaterCallback callback)
	{
		LayoutInflaterCompat.installFactory(inflater, callback);
	}
}
