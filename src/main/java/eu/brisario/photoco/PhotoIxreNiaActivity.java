package eu.brisario.photoco;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupMenu;

import app.ixrenia.AbstractIxreNiaActivity;
import app.record.Record;
import app.scandirs.DirsChangedListener;
import eu.brisario.android.commons.a.BillingManager;
import eu.brisario.theme.ThemeHelper;

/**
 * The launcher: the photo folders of PhotoCompassService's store in a grid. A tapped folder opens
 * in the photo grid, a long-pressed one offers its popup menu. Its menu leads to the settings and to
 * the products that remove the ads, which it buys through its billing helper.
 */
public class PhotoIxreNiaActivity extends AbstractIxreNiaActivity implements BillingHelperProvider, DirsChangedListener {
	private BillingManager billingManager;

	public PhotoIxreNiaActivity() {
		super(PhotoCompassService.class, R.layout.activity_photo_folders);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// The theme must be set before super.onCreate builds the views.
		ThemeHelper.apply(this);
		super.onCreate(savedInstanceState);
		billingManager = new BillingManager(this);
		bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				billingManager, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		unbindService(billingManager);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.activity_photo_folders, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.menu_settings) {
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		} else if (item.getItemId() == R.id.pref_remove_ads) {
			InAppProductsDialog.newInstance().show(getFragmentManager(), "products");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The purchase flow started from the products dialog returns here; its result goes back there.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		final Fragment products = getFragmentManager().findFragmentByTag("products");
		if (products != null) {
			products.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public BillingManager getBillingHelper() {
		return billingManager;
	}

	/**
	 * The main screen lists every photo, not only the geotagged ones.
	 */
	@Override
	protected boolean isGeoOnly() {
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
	 * Shows the folder's popup menu: AR, ignore directory and rename.
	 */
	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		final PopupMenu popup = new PopupMenu(this, view);
		popup.inflate(R.menu.folder_popup);
		popup.setOnMenuItemClickListener(new FolderMenuItemListener(this, (Record) parent.getItemAtPosition(position)));
		popup.show();
		return true;
	}

	/**
	 * An ignored directory leaves the lists with the rescan.
	 */
	@Override
	public void onDirsChanged() {
		// Nothing to rescan until the service is bound.
		if (getService() != null) {
			getService().refresh(4);
		}
	}
}
