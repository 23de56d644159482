/*
 * Builds and fills small grid cells: a picture of fixed height, a location mark shown when the
 * item has a position, a video mark, and one text line. The text line shows the date for sortOrder
 * 0 or 1, the distance for 2 or 3, and the name for 4 or 5. Pictures load as in the medium cells:
 * the view is registered with the registry and then the database is asked for the picture.
 */
package app.media.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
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
import java.util.TimeZone;

public class SmallItemViewFactory implements ViewFactory {

	private final Database cache;
	private final int size;
	private final boolean useAirDistance;
	private final LatLngKey location;
	private final ImageViewRegistry registry;
	private int sortOrder;

	public SmallItemViewFactory(Handler handler, Database cache,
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
		View elementView = LayoutInflater.from(context).inflate(LayoutIds.small_media_view, null);
		ImageView imageView = (ImageView) elementView.findViewById(ViewIds.object_picture);
		// Only the height is fixed here; the width comes from the layout.
		imageView.getLayoutParams().height = size;
		bindView(elementView, context, descriptor);
		return elementView;
	}

	@Override
	public void bindView(View elementView, Context context, Descriptor descriptor) {
		ImageView imageView = (ImageView) elementView.findViewById(ViewIds.object_picture);
		// Reset the image view
		imageView.setImageBitmap(null);
		// The location mark is visible only when there is a descriptor whose key has a position.
		ImageView locationView = (ImageView) elementView.findViewById(ViewIds.location);
		if(descriptor == null || descriptor.getKey().getPosition() == null) {
			locationView.setVisibility(View.INVISIBLE);
		} else {
			locationView.setVisibility(View.VISIBLE);
		}
		if(descriptor != null) {
			registry.register(imageView, descriptor.getNodeId(), descriptor.getKey().getToken());
			cache.requestPicture(descriptor.getNodeId(), descriptor.getKey().getToken(), registry);
		} else {
			// An empty request replaces the view's earlier one, so its late result is dropped.
			registry.register(imageView, null, null);
		}
		TextView textView = (TextView) elementView.findViewById(ViewIds.object_text);
		if(descriptor == null) {
			elementView.findViewById(ViewIds.video).setVisibility(View.INVISIBLE);
			textView.setText("");
		} else {
			Header header = descriptor.getKey().getDescription();
			if(header.getType() == 5) {
				elementView.findViewById(ViewIds.video).setVisibility(View.VISIBLE);				
			} else {
				elementView.findViewById(ViewIds.video).setVisibility(View.INVISIBLE);								
			}
			// Any sortOrder outside 0 to 5 matches no case and leaves the text line as it was.
			switch(sortOrder) {
			case 0:
			case 1:
				// Only types 3 and 5 have a date to show; any other type blanks the line.
				switch(header.getType()) {
				case 3:
					Date date = ((PhotoDescription) header).getDate(TimeZone.getDefault());
					if(date != null) {
						textView.setText(DateFormatter.formatDate(date, TimeZone.getDefault()));
					} else {
						textView.setText(context.getResources().getString(StringIds.uc_no_date));
					}
					break;
				case 5:
					Date videoDate = ((VideoDescription) header).getDate(TimeZone.getDefault());
					if(videoDate != null) {
						textView.setText(DateFormatter.formatDate(videoDate, TimeZone.getDefault()));
					} else {
						textView.setText(context.getResources().getString(StringIds.uc_no_date));
					}
					break;
				default:
					textView.setText("");
				}
				break;
			case 2:
			case 3:
				Position itemLocation = descriptor.getKey().getPosition();
				if(location == null || itemLocation == null) {
					textView.setText("");
				} else {
					// Unlike the medium cell, no "away" word is added.
					if(useAirDistance) {
						textView.setText(Formats.formatImperialDistance(LatLngKey.imperialDistance(itemLocation.getLatLng(), location)));
					} else {
						textView.setText(Formats.formatMetricDistance(LatLngKey.metricDistance(itemLocation.getLatLng(), location)));
					}
				}
				break;
			case 4:
			case 5:
				textView.setText(header.getName());
				break;
			}
		}
	}
}
