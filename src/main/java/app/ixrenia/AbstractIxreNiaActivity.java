/*
 * Shows folders in a grid, with the action-bar dropdown choosing how they are grouped. Once the
 * service is bound, onServiceBound restores the saved grouping, installs the dropdown and
 * registers for record events. Choosing an entry runs loadFolders, then fills the grid or builds
 * it the first time. While the screen is resumed, one scheduled thread runs RefreshTask every
 * second to update the dropdown subtitle. onPause stops that thread and saves the grid position
 * and grouping index, which the next binding and the first grid build read back.
 */
package app.ixrenia;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.resource.ids.LayoutIds;
import app.resource.ids.ListAndSpinnerIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.database.Database;
import app.objects.ui.ObjectAdapter;
import app.record.DateComparator;
import app.record.NameComparator;
import app.record.Record;
import app.service.ServiceBoundActivity;
import app.storage.Listener;

import eu.brisario.android.commons.b.FileRenameListener;
import eu.brisario.android.commons.storage.ObjectStorage;
import eu.brisario.cache.concurrent.NamedThreadFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class AbstractIxreNiaActivity extends ServiceBoundActivity implements ActionBar.OnNavigationListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, Listener, FileRenameListener {
	
	/**
	 * Created in onServiceBound; LabelUpdater writes the count subtitle into it.
	 */
	BasemapDropdownAdapter navigationAdapter;
	
	private final int layoutId;
	/**
	 * Null means no refresh is running. onResume and onServiceBound both check it so that only one
	 * executor is started, and onPause resets it.
	 */
	private ScheduledExecutorService executor = null;
	private ScheduledFuture refreshTask;

	/**
	 * Age spans in milliseconds, from one day up to 365 days, passed to getAgeFolders; for
	 * example, 7 days is 7 × 86,400,000 = 604,800,000. loadFolders maps the same values back to
	 * labels, so both places must change together.
	 */
	private static final long[] timeSpans = new long[7];
	static {
		timeSpans[0] = 24L * 3600L * 1000L;
		timeSpans[1] = 7L * 24L * 3600L * 1000L;
		timeSpans[2] = 30L * 24L * 3600L * 1000L;
		timeSpans[3] = 60L * 24L * 3600L * 1000L;
		timeSpans[4] = 90L * 24L * 3600L * 1000L;
		timeSpans[5] = 180L * 24L * 3600L * 1000L;
		timeSpans[6] = 365L * 24L * 3600L * 1000L;
	}

	public AbstractIxreNiaActivity(Class serviceClass, int layoutId) {
		super(serviceClass);
		this.layoutId = layoutId;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(false);

	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		// Without a bound service there is no database. Otherwise the current grouping is reloaded
		// right away on this thread.
		if (getService() != null) {
			GridView gridview = (GridView) findViewById(ViewIds.gridview);
			ObjectAdapter folderAdapter = (ObjectAdapter) gridview.getAdapter();
			if (folderAdapter != null) {
				folderAdapter.replaceItems(loadFolders(getActionBar().getSelectedNavigationIndex()));
			}
			getService().refresh(4);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (executor == null && getService() != null) {
			startRefresh();
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		if (executor != null) {
			// cancel(false) lets a running RefreshTask finish, shutdown then ends the thread, and
			// clearing the field lets onResume start a fresh executor.
			refreshTask.cancel(false);
			executor.shutdown();
			executor = null;
		}
		GridView gridview = (GridView) findViewById(ViewIds.gridview);
		int position = gridview.getFirstVisiblePosition();
		int index = getActionBar().getSelectedNavigationIndex();
		// The position and index saved here are read back by onServiceBound and by the first grid
		// build in onNavigationItemSelected.
		SharedPreferences preferences = getSharedPreferences("PhotoIxreNiaActivity", Context.MODE_PRIVATE);
		preferences.edit().putInt("firstVisiblePosition", position).putInt("selectedNavigationIndex", index).apply();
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
		SharedPreferences preferences = getSharedPreferences("PhotoIxreNiaActivity", Context.MODE_PRIVATE);
		int index = preferences.getInt("selectedNavigationIndex", 0);
		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		navigationAdapter = new BasemapDropdownAdapter(actionBar.getThemedContext(), LayoutIds.actionbar_dropdown_view, getResources().getStringArray(ListAndSpinnerIds.photo_folder_choice_activity_navigation_list));
		actionBar.setListNavigationCallbacks(navigationAdapter, this);
		actionBar.setSelectedNavigationItem(index);
		// From here on, onRecordsChanged and onRecordsUpdated reload folders; onDestroy removes
		// the listener again.
		getService().addListener(this);
		if (executor == null) {
			startRefresh();
		}
	}
	
	/**
	 * Implementing abstract ActionBar.OnNavigationListener
	 */
	@Override
	public boolean onNavigationItemSelected(int position, long id) {
		GridView gridview = (GridView) findViewById(ViewIds.gridview);
		ObjectAdapter folderAdapter = (ObjectAdapter) gridview.getAdapter();
		// An existing adapter only gets new items, so the grid, its column count and its listeners
		// are set up once, on the first selection.
		if (folderAdapter != null) {
			folderAdapter.replaceItems(loadFolders(position));
			gridview.setAdapter(folderAdapter);			
		} else {
			Point displaySize = new Point();
			getWindowManager().getDefaultDisplay().getSize(displaySize);
			float scale = getResources().getDisplayMetrics().density;
			// Cells aim at 180 density-independent pixels, rounded. On a 1080-pixel-wide display
			// at density 3 this gives 540, so 2 columns, each cell 540 by 405 pixels. A display
			// narrower than one cell still gets one column.
			int width = (int)(180f * scale + 0.5f);
			int numColumns = displaySize.x / width;
			if (numColumns < 1) {
				numColumns = 1;
			}
			int itemWidth = displaySize.x / numColumns;
			int itemHeight = itemWidth * 3 / 4;
			
			gridview.setNumColumns(numColumns);
			gridview.setOnItemClickListener(this);
			gridview.setOnItemLongClickListener(this);
			// The factory gets the cell image height, so pictures keep a 4:3 width-to-height
			// shape.
			ViewFactory factory = new FolderViewFactory(new Handler(), getService().getDatabase(), LayoutIds.small_folder_view, itemHeight);
			gridview.setAdapter(new ObjectAdapter(this, LayoutIds.small_folder_view, factory, loadFolders(position)));
			SharedPreferences preferences = getSharedPreferences("PhotoIxreNiaActivity", Context.MODE_PRIVATE);
			// The scroll position saved in onPause is restored only when the grid is first built.
			gridview.setSelection(preferences.getInt("firstVisiblePosition", 0));
		}
		return true;
	}
	
	/**
	 * Passed to every database query in loadFolders to narrow which records are listed.
	 */
	protected abstract boolean isGeoOnly();

	protected abstract void onFolderSelected(Record folder);
	
	/**
	 * Implementing AdapterView.OnItemClickListener
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GridView gridview = (GridView) parent;
		ObjectAdapter folderAdapter = (ObjectAdapter) gridview.getAdapter();
		Record folder = (Record) folderAdapter.getItem(position);
		try {
			// The folder is stored before the subclass callback. A failed save is ignored so the
			// tap still goes through.
			ObjectStorage.saveObject(this, folder, "objectFolder");
		} catch (IOException e) {
			// ignore
		}
		onFolderSelected(folder);
	}

	@Override
	public void onRecordsChanged() {
		// Any record change reloads the current grouping on a background thread.
		refreshFolders();
	}

	@Override
	public void onRecordsUpdated() {
		int index = getActionBar().getSelectedNavigationIndex();
		// only the place and country lists are reloaded here
		if (index == 6 || index == 7) {
			refreshFolders();
		}
	}

	private void startRefresh() {
        // One named thread runs RefreshTask at once and then 1000 ms after each run ends, so runs
        // never overlap.
        executor = Executors.newScheduledThreadPool(1, new NamedThreadFactory("PhotoIxreNiaActivity"));
        refreshTask = executor.scheduleWithFixedDelay(new RefreshTask(this), 0, 1000L, TimeUnit.MILLISECONDS);
	}

	/**
	 * Index 1 lists locations sorted by name. Indexes 2 to 5 list date buckets for the given
	 * pattern, sorted by DateComparator with the same pattern. Index 6 lists places and 7
	 * countries, both in database order. 0 or any other index lists age spans followed by the all
	 * folder. Called on the UI thread from navigation and onRestart, and on a FolderLoader thread
	 * for refreshes.
	 */
	List loadFolders(int index) {
		List<Record> folders;
		Database database = getService().getDatabase();
		switch (index) {
			case 1: {
				folders = database.getLocationFolders(isGeoOnly());
                Collections.sort(folders, new NameComparator());
                break;
			}
			case 2: {
				folders = database.getDateFolders("yyyy", isGeoOnly());
				Collections.sort(folders, new DateComparator("yyyy"));
				break;
			}
			case 3: {
				folders = database.getDateFolders("MMMM yyyy", isGeoOnly());
				Collections.sort(folders, new DateComparator("MMMM yyyy"));
				break;
			}
			case 4: {
				folders = database.getDateFolders("yyyy-ww", isGeoOnly());
				Collections.sort(folders, new DateComparator("yyyy-ww"));
				break;
			}
			case 5: {
				folders = database.getDateFolders("yyyy-MM-dd E", isGeoOnly());
				Collections.sort(folders, new DateComparator("yyyy-MM-dd E"));
				break;
			}
			case 6: {
				folders = database.getPlaceFolders(isGeoOnly());
				break;
			}
			case 7: {
				folders = database.getCountryFolders(isGeoOnly());
				break;
			}
			default: {
				// Age folders arrive keyed by their raw value; each known span gets a localized
				// label, for example 86,400,000 becomes the last-24-hours string.
				folders = database.getAgeFolders(timeSpans, isGeoOnly());
				for (Record folder : folders) {
					// Values hold a span in milliseconds. A non-numeric value throws
					// NumberFormatException. A value matching no span keeps its key.
					long key = Long.valueOf(folder.getValue());
					if (key == (24L * 3600L * 1000L)) {
						folder.setKey(getResources().getString(StringIds.c_last_24_hours));
					} else if (key == (7L * 24L * 3600L * 1000L)) {
						folder.setKey(getResources().getString(StringIds.c_last_7_days));
					} else if (key == (30L * 24L * 3600L * 1000L)) {
						folder.setKey(getResources().getString(StringIds.c_last_30_days));
					} else if (key == (60L * 24L * 3600L * 1000L)) {
						folder.setKey(getResources().getString(StringIds.c_last_2_months));
					} else if (key == (90L * 24L * 3600L * 1000L)) {
						folder.setKey(getResources().getString(StringIds.c_last_3_months));
					} else if (key == (180L * 24L * 3600L * 1000L)) {
						folder.setKey(getResources().getString(StringIds.c_last_6_months));
					} else if (key == (365L * 24L * 3600L * 1000L)) {
						folder.setKey(getResources().getString(StringIds.c_last_year));
					}
				}
				// The all-photos folder is appended after the span folders.
				folders.add(database.allFolder(isGeoOnly()));
			}
		}
		return folders == null ? new ArrayList() : folders;
	}
	
	protected void refreshFolders() {
		// Loading runs off the UI thread; FolderListUpdater applies the result only if the
		// grouping has not changed in the meantime.
		new FolderLoader(this, "Folder Refresh").start();		
	}

	@Override
	public void onFileRenamed(File oldFile, File newFile) {
		if (getService() != null) {
			// Requests the same service refresh as onRestart.
			getService().refresh(4);
		}
	}

}
