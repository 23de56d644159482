package eu.brisario.photoco;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The gallery's geotagging mode. It places the position marker at the map's centre, removes the
 * marker once the user tapped it, and saves the marker's position into the photo, or strips the
 * photo's GPS data when there is no marker. A dragged marker ends in the gallery's save-position
 * dialog.
 */
class GeoTaggingActionCallback implements ActionMode.Callback {
	private static final int ADD_POSITION = Menu.FIRST;
	private static final int REMOVE_POSITION = Menu.FIRST + 1;

	final MediaGalleryActivity activity;

	GeoTaggingActionCallback(MediaGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.setTitle(R.string.menu_geotagging_mode);
		menu.add(Menu.NONE, ADD_POSITION, 0, R.string.menu_add_position);
		menu.add(Menu.NONE, REMOVE_POSITION, 1, R.string.menu_remove_position);
		menu.add(Menu.NONE, R.id.menu_save, 2, R.string.menu_save);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Add is offered without a marker, remove only for a marker the user tapped.
		menu.findItem(ADD_POSITION).setVisible(!activity.hasPositionMarker());
		menu.findItem(REMOVE_POSITION).setVisible(activity.hasPositionMarker() && activity.markerTapped);
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		final int id = item.getItemId();
		if (id == ADD_POSITION) {
			activity.addPositionMarker();
			mode.invalidate();
		} else if (id == REMOVE_POSITION) {
			activity.removeMarker();
			activity.markerTapped = false;
			mode.invalidate();
		} else if (id == R.id.menu_save) {
			activity.writeGpsCopy();
			mode.finish();
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		activity.geotagActionMode = null;
	}
}
