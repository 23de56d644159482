package app.view.compat;

import android.view.LayoutInflater;

/**
 * One implementation per API range. Installs a {@link LayoutInflaterCallback} as the factory of
 * a layout inflater.
 */
interface LayoutInflaterFactory
{
	void installFactory(LayoutInflater inflater, LayoutInflaterCallback callback);
}
