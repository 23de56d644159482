/*
 * Contract for building a view for a Record and for rebinding an existing view to another Record.
 */
package app.ixrenia;

import android.content.Context;
import android.view.View;

import app.record.Record;

public interface ViewFactory {

	View createView(Context context, Record item);
	
	void bindView(View view, Context context, Record item);
}
