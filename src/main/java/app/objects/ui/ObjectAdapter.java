/*
 * Adapts a list of Records for an AdapterView and delegates row views to a ViewFactory. A new view
 * is created when none is recycled; otherwise the recycled view is rebound to the record at that
 * position. replaceItems swaps the whole list contents.
 */
package app.objects.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.ixrenia.ViewFactory;
import app.record.Record;

import java.util.List;

public class ObjectAdapter extends ArrayAdapter {
    private final ViewFactory viewFactory;
    
	public ObjectAdapter(Context context, int resource, ViewFactory itemViewFactory, List items) {
		super(context, resource, items);
		this.viewFactory = itemViewFactory;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = viewFactory.createView(getContext(), (Record) getItem(position));
		} else {
			viewFactory.bindView(convertView, getContext(), (Record) getItem(position));
		}
		
		return convertView;
	}
	
	public void replaceItems(List items) {
		clear();
		addAll(items);
	}
}
