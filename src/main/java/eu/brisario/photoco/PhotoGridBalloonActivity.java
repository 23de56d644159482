package eu.brisario.photoco;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.MenuItem;

import app.key.NodeRef;
import app.media.view.MediumItemViewFactory;
import app.media.view.SmallItemViewFactory;
import app.media.view.ViewFactory;
import app.objects.ui.MultiSelectGridActivity;
import eu.brisario.theme.ThemeHelper;

/**
 * The photos of one folder (the intent's "objectFolder") in a grid: small cells in view mode 1,
 * medium cells in the others, newest first. A tap opens the gallery at that photo; copy and move
 * go through FolderPickerActivity.
 */
public class PhotoGridBalloonActivity extends MultiSelectGridActivity {

	public PhotoGridBalloonActivity() {
		super(PhotoCompassService.class, FolderPickerActivity.class);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so that the views created there use it.
		ThemeHelper.apply(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected ViewFactory createItemAdapterFactory(int viewMode, int itemSize) {
		// Distances are metric and measured from the service's current location.
		if (viewMode == 1) {
			return new SmallItemViewFactory(new Handler(), getService().getDatabase(), itemSize,
					getService().getLocation(), getSortMode(), false);
		}
		return new MediumItemViewFactory(new Handler(), getService().getDatabase(), itemSize,
				getService().getLocation(), getSortMode(), false);
	}

	/**
	 * Opens the gallery over the same folder and sort order, at the tapped object.
	 */
	@Override
	protected void onObjectOpened(NodeRef ref) {
		Intent intent = new Intent(this, MediaGalleryActivity.class);
		intent.putExtra("objectReference", ref);
		intent.putExtra("objectFolder", (Parcelable) getFolder());
		intent.putExtra("sortMode", getSortMode());
		startActivity(intent);
	}

	@Override
	protected int getDefaultViewMode() {
		return 1;
	}

	@Override
	protected int getDefaultSortMode() {
		// 0 sorts by date, newest first.
		return 0;
	}

	/**
	 * All of the folder's objects, not only those with a position.
	 */
	@Override
	protected boolean isGeoOnly() {
		return false;
	}
}
