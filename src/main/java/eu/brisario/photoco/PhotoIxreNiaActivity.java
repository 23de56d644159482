package eu.brisario.photoco;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import app.ixrenia.AbstractIxreNiaActivity;
import app.record.Record;
import eu.brisario.theme.ThemeHelper;

/**
 * The launcher: the photo folders of PhotoCompassService's store in a grid. A tapped folder opens
 * in the photo grid.
 */
public class PhotoIxreNiaActivity extends AbstractIxreNiaActivity {

	public PhotoIxreNiaActivity() {
		super(PhotoCompassService.class, R.layout.activity_photo_folders);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// The theme must be set before super.onCreate builds the views.
		ThemeHelper.apply(this);
		super.onCreate(savedInstanceState);
	}

	/**
	 * The database takes this as its geoOnly flag: the main screen lists every photo, not only the
	 * geotagged ones.
	 */
	@Override
	protected boolean isSortDescending() {
		return false;
	}

	/**
	 * Opens the folder's photos in the grid.
	 */
	@Override
	protected void onFolderSelected(final Record folder) {
		final Intent intent = new Intent(this, PhotoGridBalloonActivity.class);
		intent.putExtra("objectFolder", (Parcelable) folder);
		startActivity(intent);
	}

	/**
	 * A long press is not handled yet.
	 */
	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		return false;
	}
}
