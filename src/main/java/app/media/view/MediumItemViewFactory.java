/*
 * Builds and fills medium grid cells: a square picture frame, a video mark, the name, the date
 * with time elapsed since it, the place, and the distance from a reference location. bindView
 * loads pictures asynchronously: it registers the image view with its registry, then asks the
 * database for the picture, which arrives later through the handler. sortOrder picks the bold
 * field: 0 or 1 the dates, 2 or 3 the distance, 4 or 5 the name. A null descriptor blanks every
 * text field and hides the video mark.
 */
package app.media.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.database.Database;
import app.date.DateFormatter;
import app.key.Header;
import app.media.model.description.PhotoDescription;
import app.media.model.description.VideoDescription;
import app.record.Descriptor;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;

import eu.brisario.format.Formats;
import eu.brisario.base.geo.Position;
import eu.brisario.base.geo.LatLngKey;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MediumItemViewFactory implements ViewFactory {

	private final Database cache;
	private final int size;
	private final boolean useAirDistance;
	private final LatLngKey location;
	private final ImageViewRegistry registry;
	/**
	 * Only mutable field; a change through setSortOrder affects cells on their next bindView.
	 */
	private int sortOrder;

	public MediumItemViewFactory(Handler handler, Database cache,
			int size,
			LatLngKey location,
			int sortOrder,
			boolean useAirDistance) {
		this.cache = cache;
		this.size = size;
		this.location = location;
		this.sortOrder = sortOrder;
		this.useAirDistance = useAirDistance;
		this.registry = new ImageViewRegistry(handler);
	}

	@Override
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	@Override
	public View createView(Context context, Descriptor descriptor) {
		View elementView = LayoutInflater.from(context).inflate(LayoutIds.medium_media_view, null);
		FrameLayout mediaLayout = (FrameLayout) elementView.findViewById(ViewIds.object_picture_layout);
		// The picture frame is made square, size pixels on each side.
		mediaLayout.getLayoutParams().width = size;
		mediaLayout.getLayoutParams().height = size;
		bindView(elementView, context, descriptor);
		return elementView;
	}

	@Override
	public void bindView(View elementView, Context context, Descriptor descriptor) {
		ImageView imageView = (ImageView) elementView.findViewById(ViewIds.object_picture);
		// Reset the image view
		imageView.setImageBitmap(null);
		// The bitmap was cleared just above, so a reused view shows no earlier picture while the
		// new one loads.
		if(descriptor != null) {
			// Registering before requesting means a result delivered during requestPicture still
			// finds this view.
			registry.register(imageView, descriptor.getNodeId(), descriptor.getKey().getToken());
			cache.requestPicture(descriptor.getNodeId(), descriptor.getKey().getToken(), registry);
		} else {
			// An empty request replaces the view's earlier one, so its late result is dropped.
			registry.register(imageView, null, null);
		}
		if(descriptor == null) {
			elementView.findViewById(ViewIds.video).setVisibility(View.INVISIBLE);
		} else {
			// Type 5 shows the video mark. The date code below reads type 5 as a VideoDescription.
			switch(descriptor.getKey().getDescription().getType()) {
			case 5:
				elementView.findViewById(ViewIds.video).setVisibility(View.VISIBLE);
				break;
			default:
				elementView.findViewById(ViewIds.video).setVisibility(View.INVISIBLE);
			}
		}
		TextView textView = (TextView) elementView.findViewById(ViewIds.object_name);
		if(descriptor == null) {
			textView.setText("");
		} else {
			String name = descriptor.getKey().getDescription().getName();
			textView.setText(name);
			// Sort orders 4 and 5 make the name bold.
			switch(sortOrder) {
			case 4:
			case 5:
				textView.setTypeface(null, Typeface.BOLD);
				break;
			default:
				textView.setTypeface(null, Typeface.NORMAL);
			}
		}
		TextView dateView = (TextView) elementView.findViewById(ViewIds.media_date);
		TextView dateAgoView = (TextView) elementView.findViewById(ViewIds.media_ago);
		if(descriptor == null) {
			dateView.setText("");
			dateAgoView.setText("");
		} else {
			Header header = descriptor.getKey().getDescription();
			Date date = null;
			// Only types 3 (PhotoDescription) and 5 (VideoDescription) carry a date. Any other
			// type leaves date null and shows the no-date text.
			switch(header.getType()) {
			case 3:
				date = ((PhotoDescription) header).getDate(TimeZone.getDefault());
				break;
			case 5:
				date = ((VideoDescription) header).getDate(TimeZone.getDefault());
				break;
			}
			if(date != null) {
				dateView.setText(DateFormatter.formatDate(date, TimeZone.getDefault()));
			} else {
				dateView.setText(context.getResources().getString(StringIds.uc_no_date));
			}
			switch(sortOrder) {
			case 0:
			case 1:
				dateView.setTypeface(null, Typeface.BOLD);
				break;
			default:
				dateView.setTypeface(null, Typeface.NORMAL);
			}
			if(date != null) {
				// Elapsed milliseconds since the date; a date in the future gives a negative
				// value.
				long duration = System.currentTimeMillis() - date.getTime();
				// The suffix follows the default locale's language: " her" for German, " avant"
				// for French, " ago" for everything else.
				if(Locale.getDefault().getLanguage().equals(Locale.GERMAN.getLanguage())) {
					dateAgoView.setText(Formats.formatDuration(duration, Locale.getDefault()) + " her");
				} else if(Locale.getDefault().getLanguage().equals(Locale.FRENCH.getLanguage())) {
					dateAgoView.setText(Formats.formatDuration(duration, Locale.getDefault()) + " avant");					
				} else {
					dateAgoView.setText(Formats.formatDuration(duration, Locale.getDefault()) + " ago");					
				}
			} else {
				dateAgoView.setText(context.getResources().getString(StringIds.uc_no_date));
			}
			switch(sortOrder) {
			case 0:
			case 1:
				dateAgoView.setTypeface(null, Typeface.BOLD);
				break;
			default:
				dateAgoView.setTypeface(null, Typeface.NORMAL);
			}

		}
		TextView photoLocationView = (TextView) elementView.findViewById(ViewIds.photo_location);
		// Resets the alpha because a reused view may still hold the 0.6 set for an earlier item.
		photoLocationView.setAlpha(1);
		if(descriptor == null) {
			photoLocationView.setText("");
		} else if(descriptor.getKey().getDescription().getType() == 5) {
			photoLocationView.setText("");
		} else {
			// getName fills the first part and getLabel the second. Both null shows the dimmed
			// placeholder. Both non-empty gives "first, second". Only the first null gives the
			// second alone; only the second null or empty gives the first alone. Any other mix,
			// such as an empty first and a null second, shows nothing.
			String city = descriptor.getName();
			String addressLine = descriptor.getLabel();
			if(city == null && addressLine == null) {
				photoLocationView.setText(context.getResources().getString(StringIds.uc_location_name_not_yet_requested));
				photoLocationView.setAlpha((float) 0.6);
			} else if(city != null && !city.equals("") && addressLine != null && !addressLine.equals("")){
				photoLocationView.setText(city + ", " + addressLine);
			} else if(city == null && addressLine != null && !addressLine.equals("")){
				photoLocationView.setText(addressLine);
			} else if(city != null && !city.equals("") && (addressLine == null || addressLine.equals(""))) {
				photoLocationView.setText(city);
			} else {
				photoLocationView.setText("");
			}
		}
		TextView distanceView = (TextView) elementView.findViewById(ViewIds.photo_distance);
		if(descriptor == null) {
			distanceView.setText("");
		} else {
			Position itemLocation = descriptor.getKey().getPosition();
			// Without a reference location or an item position, the distance stays blank.
			if(location == null || itemLocation == null) {
				distanceView.setText("");
			} else {
				// True selects imperial distance and formatting, false metric; both add the
				// localized "away" word.
				if(useAirDistance) {
					double distance = LatLngKey.imperialDistance(itemLocation.getLatLng(), location);
					distanceView.setText(Formats.formatImperialDistance(distance) + " " + context.getResources().getString(StringIds.w_away));					
				} else {
					double distance = LatLngKey.metricDistance(itemLocation.getLatLng(), location);
					distanceView.setText(Formats.formatMetricDistance(distance) + " " + context.getResources().getString(StringIds.w_away));
				}
			}
		}
		// Runs even for a null descriptor, so the typeface always follows the current sortOrder.
		switch(sortOrder) {
		case 2:
		case 3:
			distanceView.setTypeface(null, Typeface.BOLD);
			break;
		default:
			distanceView.setTypeface(null, Typeface.NORMAL);
		}
	}
}
