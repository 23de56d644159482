/*
 * Base activity that shows one folder's objects in a grid, backed by a SortedCursor over the bound
 * service's database. The folder comes from the "objectFolder" intent extra. View mode, sort mode
 * and scroll position survive recreation through the saved state. The adapter is built only once
 * the service is bound, via setViewMode, which then re-applies the sort through setSortMode;
 * setSortMode and reloadCursor assume that adapter exists. Subclasses supply the subtitle, the
 * item view factory, the open action, the defaults and the geo filter.
 */
package app.objects.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.GridView;

import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;
import app.loader.cursor.ObjectCursor;
import app.loader.cursor.ObjectCursorAdapter;
import app.cursor.sort.DateSortField;
import app.cursor.sort.LocationSortField;
import app.cursor.sort.LongSortField;
import app.cursor.sort.NumericSortField;
import app.cursor.sort.SortedCursor;
import app.cursor.sort.StringSortField;
import app.service.ServiceBoundActivity;
import app.media.view.ViewFactory;
import app.key.NodeRef;
import app.record.Record;

public abstract class ObjectGridActivity extends ServiceBoundActivity implements AdapterView.OnItemClickListener {
	private int firstVisiblePosition;
	private int sortMode;
	private int viewMode;
	private Record folder;
	
	public ObjectGridActivity(Class clazz) {
		super(clazz);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Saved values win over defaults, so a rotation keeps the same mode, sort and scroll spot.
        // The position is applied later, in onServiceBound, once the adapter exists.
        if (savedInstanceState != null) {
        	firstVisiblePosition = savedInstanceState.getInt("firstVisiblePosition", 0);
        	viewMode = savedInstanceState.getInt("viewMode");
        	sortMode = savedInstanceState.getInt("sortMode");
        }
        else {
        	firstVisiblePosition = 0;
        	viewMode = getDefaultViewMode();
        	sortMode = getDefaultSortMode();
        }
        
        folder = (FolderInfo) getIntent().getExtras().getSerializable("objectFolder");

        setContentView(LayoutIds.activity_object_grid);

    	GridView gridView = (GridView) findViewById(ViewIds.gridview);
    	gridView.setOnItemClickListener(this);
    	
    	ActionBar actionBar = getActionBar();
    	actionBar.setDisplayShowTitleEnabled(true);
    	actionBar.setDisplayHomeAsUpEnabled(true);
    	actionBar.setTitle(folder.getKey());
    }
    
	@Override
	public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Saves the grid's live first visible position rather than the field, so scrolling done
    	// since onServiceBound is kept.
    	outState.putInt("firstVisiblePosition", ((GridView) findViewById(ViewIds.gridview)).getFirstVisiblePosition());
    	outState.putInt("viewMode", viewMode);
    	outState.putInt("sortMode", sortMode);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    setIntent(intent);
	    // The new intent's folder and its title replace the old ones.
	    folder = (FolderInfo) intent.getExtras().getSerializable("objectFolder");
	    getActionBar().setTitle(folder.getKey());
	    // Rebuilds the adapter so the grid queries the new folder.
	    setViewMode(viewMode);
	    invalidateOptionsMenu();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// Detaching the cursor releases it while the activity is stopped, since
		// CursorAdapter.changeCursor closes the old cursor. onRestart queries again.
		CursorAdapter adapter = (CursorAdapter) ((GridView) findViewById(ViewIds.gridview)).getAdapter();
		if (adapter != null) {
			adapter.changeCursor(null);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		
		// Before the service is bound there is no database to query; onServiceBound builds the
		// adapter instead.
		if (getService() != null) {
			reloadCursor();
		}
	}
	
	@Override
	public void onServiceBound() {
		setViewMode(viewMode);
		
    	GridView gridView = (GridView) findViewById(ViewIds.gridview);
		gridView.setSelection(firstVisiblePosition);
		
		updateSubtitle();
	}

	protected int getViewMode() {
		return viewMode;
	}
	
	protected int getSortMode() {
		return sortMode;
	}
	
	protected Record getFolder() {
		return folder;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The adapter's cursor is moved to the clicked row, so getSnapshot reads that object.
		ObjectCursor data = (ObjectCursor) ((ObjectCursorAdapter) parent.getAdapter()).getCursor();
		data.moveToPosition(position);

		onObjectOpened(data.getSnapshot());
	}
	
	protected void setViewMode(int mode) {
		viewMode = mode;
		
		if (getService() != null) {
			GridView gridView = (GridView) findViewById(ViewIds.gridview);
			// The scroll position is read before the adapter is replaced and restored after it, so
			// changing mode keeps roughly the same items in view.
			int currentPosition = gridView.getFirstVisiblePosition();
			
			int itemSize = 0;
			Point point = new Point();
			getWindowManager().getDefaultDisplay().getSize(point);
			
			if (mode == 3) {
				// single column, each item half the screen height
				gridView.setNumColumns(1);
            	itemSize = point.y / 2;
			}
			else if (mode == 2) {
				// At density 2.0 the wide-item minimum is (int)(520.5) = 520 px, so a 1080 px wide
				// screen gets 1080 / 520 = 2 columns, and a screen narrower than one minimum still
				// gets 1. Modes other than 1, 2 and 3 leave the column count unchanged and
				// itemSize at 0.
				itemSize = point.x / computeColumnCount(point);
				int minimumItemSize = (int)(260 * getResources().getDisplayMetrics().density + 0.5f);		
				int columns = point.x / minimumItemSize;
				gridView.setNumColumns(columns < 1 ? 1 : columns);
			}
			else if (mode == 1) {	
				int columns = computeColumnCount(point);
				itemSize = point.x / columns;
				gridView.setNumColumns(columns);
			}
			
    		// Closes the old cursor before the adapter is replaced.
    		if (gridView.getAdapter() != null) {
    			((CursorAdapter) gridView.getAdapter()).changeCursor(null);
    		}
    		
    		gridView.setAdapter(new ObjectCursorAdapter(this, 
    				new SortedCursor(getService().getDatabase().query(folder, isGeoOnly()), getService().getDatabase()), 
    					0, 
    						getService().getDatabase(), 
    							createItemAdapterFactory(mode, itemSize)));
    		
    		gridView.setSelection(currentPosition);
    		// Sorting goes through setSortMode, so both the new cursor and its view factory get
    		// the current order.
    		setSortMode(sortMode);
		}
	}
	
	/**
	 * Picks 2 to 4 columns in portrait and 2 to 6 in landscape, from a minimum item size of 110
	 * density-scaled pixels, rounded. At density 2.0 the minimum is 220 px. A 1080 px portrait
	 * width gives 4 columns; 1920 px in landscape gives 8, capped to 6; 400 px gives 1, raised to
	 * 2.
	 */
	private int computeColumnCount(Point point) {
		int columns = 2;
		int minimumItemSize = (int)(110 * getResources().getDisplayMetrics().density + 0.5f);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if ((point.x / minimumItemSize) <= 6) {
				columns = point.x / minimumItemSize;
			}
			else {
				columns = 6;
			}
		}
		else {
			if ((point.x / minimumItemSize) <= 4) {
				columns = point.x / minimumItemSize;
			}
			else {
				columns = 4;
			}
		}
		columns = Math.max(columns, 2);
		
		return columns;
	}
	
	/**
	 * Sorts the adapter's current cursor and tells its view factory the mode. Modes outside 0 to
	 * 6, 8 and 9 change neither, but the data set is still refreshed.
	 */
	protected void setSortMode(int mode) {
		sortMode = mode;
		
		ObjectCursorAdapter ocAdapter = (ObjectCursorAdapter) ((GridView) findViewById(ViewIds.gridview)).getAdapter();
		
		applySortOrder((SortedCursor) ocAdapter.getCursor());
		
		switch (mode) {
			case 0: 
				ocAdapter.getViewFactory().setSortOrder(mode);
				break;
				
			case 1:
				ocAdapter.getViewFactory().setSortOrder(mode);
				break;
				
			case 2:
				ocAdapter.getViewFactory().setSortOrder(mode);
				break;
				
			case 3:
				ocAdapter.getViewFactory().setSortOrder(mode);
				break;
				
			case 4:
				ocAdapter.getViewFactory().setSortOrder(mode);
				break;
				
			case 5:
				ocAdapter.getViewFactory().setSortOrder(mode);
				break;
				
			case 6:
				ocAdapter.getViewFactory().setSortOrder(mode);
				break;
				
			case 8:
				ocAdapter.getViewFactory().setSortOrder(mode);
				break;
				
			case 9:
				ocAdapter.getViewFactory().setSortOrder(mode);
				break;
		}
		
		ocAdapter.notifyDataSetChanged();
	}
	
	protected void reloadCursor() {
    	// Builds a fresh sorted query for the folder. changeCursor closes the previous cursor, so
    	// the adapter must already exist.
    	SortedCursor cursor = new SortedCursor(getService().getDatabase().query(folder, isGeoOnly()), getService().getDatabase());
    	applySortOrder(cursor);
		
		CursorAdapter adapter = (CursorAdapter)  ((GridView) findViewById(ViewIds.gridview)).getAdapter();
        adapter.changeCursor(cursor);
        adapter.notifyDataSetChanged();

        updateSubtitle();
	}
	
	/**
	 * Maps sortMode to a sort field. Modes 2 and 3 sort by distance from the service's location,
	 * or pass a null location when no service is bound. Unlisted modes, such as 7, never call
	 * sortBy.
	 */
	protected void applySortOrder(SortedCursor cursor) {
		switch (sortMode) {
		case 0: 
			cursor.sortBy(new DateSortField(false));
			break;
			
		case 1:
			cursor.sortBy(new DateSortField(true));
			break;
			
		case 2:
			if (getService() != null) {
				cursor.sortBy(new LocationSortField(getService().getLocation(), true));
			}
			else {
				cursor.sortBy(new LocationSortField(null, true));
			}
			break;
			
		case 3:
			if (getService() != null) {
				cursor.sortBy(new LocationSortField(getService().getLocation(), false));
			}
			else {
				cursor.sortBy(new LocationSortField(null, false));
			}
			break;
			
		case 4:
			cursor.sortBy(new StringSortField(true));
			break;
			
		case 5:
			cursor.sortBy(new StringSortField(false));
			break;
			
		case 6:
			cursor.sortBy(new LongSortField(false));
			break;

		case 8:
			cursor.sortBy(new NumericSortField(false));
			break;
			
		case 9:
			cursor.sortBy(new DateSortField(false));
			break;
		}
	}
	
	protected abstract void updateSubtitle();
	protected abstract ViewFactory createItemAdapterFactory(int viewMode, int itemSize);
	protected abstract void onObjectOpened(NodeRef ref);
	protected abstract int getDefaultViewMode();
	protected abstract int getDefaultSortMode();
	protected abstract boolean isGeoOnly();
}
