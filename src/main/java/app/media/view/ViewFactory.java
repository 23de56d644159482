/*
 * Contract for the cell factories: create a cell for a Descriptor, rebind an existing cell to
 * another one, and set the sort order that decides which fields later binds show or emphasize.
 */
package app.media.view;

import android.content.Context;
import android.view.View;

import app.record.Descriptor;

public interface ViewFactory {

	void setSortOrder(int order);

	View createView(Context context, Descriptor element);

	void bindView(View view, Context context, Descriptor element);
}
