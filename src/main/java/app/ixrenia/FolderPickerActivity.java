/*
 * Base screen that shows the service's location folders in a grid, sorted by name, and hands the
 * tapped folder to a subclass through onFolderSelected. The grid adapter is built once, after the
 * service binds. Later binds, restarts and the service's record callbacks replace its items with a
 * freshly read folder list; the callbacks do this through a task run on the UI thread. The first
 * visible position is saved in private preferences on pause and restored only when the adapter is
 * first built. The activity registers as a service listener on bind and removes itself in
 * onDestroy.
 */
package app.ixrenia;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.objects.ui.ObjectAdapter;
import app.record.NameComparator;
import app.record.Record;
import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;
import app.service.ServiceBoundActivity;
import app.storage.Listener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class FolderPickerActivity extends ServiceBoundActivity implements 
		AdapterView.OnItemClickListener,
		Listener {

	public FolderPickerActivity(Class serviceClass) {
		super(serviceClass);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_folder_picker);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// On restart the service may not be bound yet; in that case onServiceBound fills the grid
		// once binding completes.
		if(getService() != null) {
			GridView gridView = (GridView) findViewById(ViewIds.gridview);
			ObjectAdapter selectionListAdapter = (ObjectAdapter) gridView.getAdapter();
			if(selectionListAdapter != null) {
				selectionListAdapter.replaceItems(getFolders());
			}
			getService().refresh(4);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saved on every pause, but read back only in onServiceBound when a new adapter is
		// created.
		SharedPreferences sharedPref = getSharedPreferences("FolderPickerActivity", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		GridView gridView = (GridView) findViewById(ViewIds.gridview);
		editor.putInt("firstVisiblePosition", gridView.getFirstVisiblePosition());
		editor.apply();
	}

	@Override
	protected void onDestroy() {
		// The service stops telling this screen of scans.
		if (getService() != null) {
			getService().removeListener(this);
		}
		super.onDestroy();
	}

	@Override
	public void onServiceBound() {
		// Registering here is what makes onRecordsChanged and onRecordsUpdated reach this screen.
		getService().addListener(this);
		GridView gridView = (GridView) findViewById(ViewIds.gridview);
		ObjectAdapter selectionListAdapter = (ObjectAdapter) gridView.getAdapter();
		// A null adapter means the grid has not been set up yet. Otherwise the existing adapter is
		// reused with fresh items.
		if (selectionListAdapter == null) {
			// Minimum width of a folder item in pixels
			int viewWidth = (int) (110 * getResources().getDisplayMetrics().density + 0.5f);
			Point screenDimensions = new Point();
			getWindowManager().getDefaultDisplay().getSize(screenDimensions);
			// Columns that fit at the 110 dp minimum, capped at 6 in landscape and 4 otherwise.
			// With density 2, viewWidth is (int)(220.5) = 220 px, so a 1080 px wide portrait
			// screen gives 1080 / 220 = 4 columns.
			int numCols;
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				int maxColumns = 6;
				int numColumns = screenDimensions.x / viewWidth;
				if(numColumns > maxColumns) {
					numCols = maxColumns;
				} else {
					numCols = numColumns;
				}
			} else {
				int maxColumns = 4;
				int numColumns = screenDimensions.x / viewWidth;
				if(numColumns > maxColumns) {
					numCols = maxColumns;
				} else {
					numCols = numColumns;
				}
			}
			// Set the size of the folder items based on the number of columns
			int actualColumnSize = screenDimensions.x / (numCols < 2 ? 2 : numCols);
			// Set the number of columns
			int desiredWidth = (int) (180 * getResources().getDisplayMetrics().density + 0.5f);
			// Item size and grid column count are worked out separately. Item size divides the
			// width by at least 2: 1080 / 4 = 270 px. The grid instead uses 180 dp items: at
			// density 2 that is 360 px, so 1080 / 360 = 3 columns, never fewer than 1.
			int calculatedNumCols = screenDimensions.x / desiredWidth;
			gridView.setNumColumns(calculatedNumCols < 1 ? 1 : calculatedNumCols);
			gridView.setOnItemClickListener(this);
			// The factory receives actualColumnSize as the pixel size of each folder item.
			gridView.setAdapter(new ObjectAdapter(this, 
					LayoutIds.small_folder_view, 
					new FolderViewFactory(new Handler(), getService().getDatabase(),
							LayoutIds.small_folder_view, actualColumnSize), 
							getFolders()));
			SharedPreferences sharedPref = getSharedPreferences("FolderPickerActivity", MODE_PRIVATE);
			int firstVisiblePosition = sharedPref.getInt("firstVisiblePosition", 0);
			// Restores the scroll position saved in onPause, or 0 on first use.
			gridView.setSelection(firstVisiblePosition);
		} else {
			selectionListAdapter.replaceItems(getFolders());
			gridView.setAdapter(selectionListAdapter);
		}
	}

	@Override
	public void onItemClick(AdapterView parentView, View view, int position, long id) {
		GridView selectionListView = (GridView) parentView;
		ObjectAdapter selectionListAdapter = (ObjectAdapter) selectionListView.getAdapter();
		// Grid items are the Record objects returned by getFolders.
		Record folder = (Record) selectionListAdapter.getItem(position);
		onFolderSelected(folder);
	}

	protected abstract void onFolderSelected(Record record);
	
	final List getFolders() {
		// Needs a bound service, since it reads the service's database directly.
		List albums = getService().getDatabase().getLocationFolders(false);
		if (albums != null) {
			Collections.sort(albums, new NameComparator());
		}
		// A null result becomes an empty list, so the adapter always gets a list. A non-null
		// result is sorted in place by NameComparator.
		return albums == null ? new ArrayList() : albums;
	}

	@Override
	public void onRecordsChanged() {
		refreshAdapter();
	}

	@Override
	public void onRecordsUpdated() {
		refreshAdapter();
	}

	private void refreshAdapter() {
		// Runs the refresh on the UI thread, so the grid's adapter is changed only there.
		runOnUiThread(new RefreshAdapterTask(this));
	}
}
