/*
 * Supplies the rows of a dropdown of basemap titles: getView builds the main row, showing a title
 * with the adapter's shared subtitle, and getDropDownView builds each list row with the title
 * only. Text sizes in the main row follow the current screen orientation.
 */
package app.ixrenia;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

class BasemapDropdownAdapter extends BaseAdapter {

	private final Context context;
	private final String[] titles;
	private final LayoutInflater inflater;
	/**
	 * Starts empty, and one subtitle is shown under every position's title. A new value set
	 * through setSubtitle only shows up when getView next runs.
	 */
	private String subtitle = "";

	BasemapDropdownAdapter(Context context, int layoutResId, String[] titles) {
		this.context = context;
		this.titles = titles;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View elementView = inflater.inflate(LayoutIds.actionbar_dropdown_main_view, null);
		TextView titleView = (TextView) elementView.findViewById(ViewIds.ab_basemaps_title);
		TextView subtitleView = (TextView) elementView.findViewById(ViewIds.ab_basemaps_subtitle);
		// Landscape gets smaller text (15 for the title, 10 for the subtitle) than portrait or any
		// other orientation (18 and 12). One-argument setTextSize counts in scaled pixels.
		switch(context.getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_LANDSCAPE: 
			titleView.setTextSize(15);
			subtitleView.setTextSize(10);
			break;
		default:
			titleView.setTextSize(18);
			subtitleView.setTextSize(12);
		}
		titleView.setText(titles[position]);
		subtitleView.setText(subtitle);
		return elementView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View elementView = inflater.inflate(LayoutIds.actionbar_dropdown_view, null);
		TextView textView = (TextView) elementView.findViewById(ViewIds.ab_basemaps_dropdown_title);
		textView.setText(titles[position]);
		return elementView;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
}
