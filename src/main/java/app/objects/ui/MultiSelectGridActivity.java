/*
 * Adds modal multi-selection to the object grid: checked items are collected as NodeRefs in
 * selectedObjects, and the action mode menu acts on that set. Copy and move pass a copy of the set
 * to actionClass with an "action" extra. Delete goes through DeleteObjectsDialog, which calls back
 * deleteObjects, and share sends file URIs to a chooser. Ending the action mode clears the set, so
 * each action reads the set before calling mode.finish().
 */
package app.objects.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.GridView;

import app.resource.ids.ActionModeIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.loader.cursor.ObjectCursor;
import app.key.NodeRef;
import app.database.Database;
import app.record.Descriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class MultiSelectGridActivity extends ObjectGridActivity implements AbsListView.MultiChoiceModeListener {
	private final HashSet selectedObjects = new HashSet();
	/**
	 * This is the activity started for copy and move; when it is null, those menu items are
	 * hidden.
	 */
	private final Class actionClass;
	
	public MultiSelectGridActivity(Class clazz, Class actionsActivityClass) {
		super(clazz);
		actionClass = actionsActivityClass;
	}
	
	@Override
	public void onServiceBound() {
		// The superclass builds the grid's adapter here through setViewMode, so that runs before
		// the choice mode is set.
		super.onServiceBound();

    	GridView gridView = (GridView) findViewById(ViewIds.gridview);
    	gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
    	gridView.setMultiChoiceModeListener(this);
	}
	
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
    	mode.setTitle(getResources().getString(StringIds.title_select_photos));
        mode.getMenuInflater().inflate(ActionModeIds.action_mode_media, menu);
        mode.getMenu().findItem(ViewIds.menu_copy).setVisible(actionClass != null);
		mode.getMenu().findItem(ViewIds.menu_move).setVisible(actionClass != null);

        return true;
    }
    
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == ViewIds.menu_copy) {
        	Intent intent = new Intent(this, actionClass);
        	intent.putExtra("action", "copy");
        	// The set is sent as a Serializable extra, so NodeRef must be Serializable. A copy is
        	// sent, since an intent that is not parcelled would share the set that
        	// onDestroyActionMode clears.
        	intent.putExtra("objects", new HashSet(selectedObjects));
        	
        	startActivity(intent);
        	mode.finish();
        	return  true;
        }
        else if (item.getItemId() == ViewIds.menu_move) {
        	Intent intent = new Intent(this, actionClass);
        	intent.putExtra("action", "move");
        	intent.putExtra("objects", new HashSet(selectedObjects));
        	
        	startActivity(intent);
        	mode.finish();
        	return true;
        }
        else if (item.getItemId() == ViewIds.menu_delete) {
        	// newInstance takes an ArrayList, and copying into one keeps the dialog's list intact
        	// when mode.finish clears selectedObjects.
        	DeleteObjectsDialog dod = DeleteObjectsDialog.newInstance(new ArrayList(selectedObjects));
        	dod.show(getFragmentManager(), "Delete Objects Dialog");
        	mode.finish();
        	return true;
        }
        else if (item.getItemId() == ViewIds.menu_share) {
        	ArrayList uris = new ArrayList();
        	
        	Database db = getService().getDatabase();
    		// Each ref is looked up in the database and its data bytes are read as a file path.
    		// Refs with no row are left out of the share, and every cursor is closed.
    		for (NodeRef ref : (HashSet<NodeRef>) selectedObjects) {
    			ObjectCursor cursor = db.queryObject(ref);
    			if (cursor.moveToFirst()) {
    				uris.add(Uri.fromFile(new File(new String(cursor.getData()))));
    			}
    			cursor.close();
    		}
    		
    		Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);  
    		shareIntent.setType("image/*");  
    		shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);  
    		startActivity(Intent.createChooser(shareIntent, getResources().getString(StringIds.dialog_title_share)));
    		
    		mode.finish();
    		return  true;	
        }

        return false;
    }

    @Override public void onDestroyActionMode(ActionMode mode) {
    	selectedObjects.clear();
    }

    /**
     * Returning false tells the framework the menu was not changed; item visibility is set once in
     * onCreateActionMode.
     */
    @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
		GridView gridView = (GridView) findViewById(ViewIds.gridview);
    	Descriptor item = (Descriptor) gridView.getItemAtPosition(position);
    	// The set holds NodeRefs built from the item's node id and key token. Unchecking removes
    	// an entry only if NodeRef equality matches the one added earlier.
    	NodeRef ref = new NodeRef(item.getNodeId(), item.getKey().getToken());
    	if (checked) {
    		selectedObjects.add(ref);
    	}
    	else {
    		selectedObjects.remove(ref);
    	}
    	
    	// For 0 and for 2 or more the plural word is used, and for exactly 1 the singular; for
    	// example, 3 selected gives "3 " plus the plural.
    	switch (selectedObjects.size()) {
	    	case 0:
	    		mode.setSubtitle("0 " + getResources().getString(StringIds.w_photos));
	    		break;
	    	case 1:
	    		mode.setSubtitle("1 " + getResources().getString(StringIds.w_photo));
	    		break;
	    	default:
	    		mode.setSubtitle(selectedObjects.size() + " " + getResources().getString(StringIds.w_photos));
	    		break;
    	}
    }
    
	@Override
	protected void updateSubtitle() {
		// Counts rows in the adapter's cursor; after onStop detaches it, the cursor is null and
		// the count shows 0. The subtitle is set only when the text differs from the current one.
		CursorAdapter adapter = (CursorAdapter) ((GridView) findViewById(ViewIds.gridview)).getAdapter();
        int count = 0;
        if (adapter.getCursor() != null) {
        	count = adapter.getCursor().getCount();
        }
        
        String sub = Integer.toString(count);
        if (count == 1) {
        	sub += (" " + getResources().getString(StringIds.w_object));
        }
        else {
        	sub += (" " + getResources().getString(StringIds.w_objects));
        }
		
        ActionBar bar = getActionBar();
        if ((!sub.equals(bar.getSubtitle()))) {
        	bar.setSubtitle(sub);
        }
	}
	
	/**
	 * Called from DeleteObjectsDialog. For each ref, it deletes the file whose path is stored in
	 * the row's data and remembers the file's parent directory. It removes the row from the
	 * database even when no row or file was found. Parents are kept in a set, so each directory is
	 * checked only once.
	 */
	void deleteObjects(Collection objects) {
		Set parentDirs = new HashSet();
        
		Database db = getService().getDatabase();
        for (NodeRef ref : (Collection<NodeRef>) objects) {
        	ObjectCursor objCursor = db.queryObject(ref.getNodeId(), ref.getToken());
        	if (objCursor.moveToFirst()) {
	        	Object data = objCursor.getData();
	        	if (data != null) {
	        		File file = new File(new String(objCursor.getData()));
	        		file.delete();
	        		
	        		File directory = file.getParentFile();
	        		if (directory != null) {
	        			parentDirs.add(directory);
	        		}
	        	}
        	}
        	objCursor.close();

        	db.removeObject(ref.getNodeId(), ref.getToken());
        }

        // offer to delete directories that are now empty
        int i = 1;
        for (Iterator it = parentDirs.iterator(); it.hasNext(); ) {
        	File parent = (File) it.next();
        	String[] files = parent.list();
        	// list returns null when the path is not a readable directory, so only existing
        	// directories with no entries get a dialog. The counter gives each dialog its own
        	// fragment tag.
        	if (files != null && files.length == 0) {
        		DeleteEmptyDirDialog ede = DeleteEmptyDirDialog.newInstance(parent);
        		ede.show(getFragmentManager(), "Delete Empty Directory Dialog " + i++);
        	}
        }

		// Re-applying the current view mode builds a new adapter over a fresh query, so deleted
		// objects vanish from the grid.
		setViewMode(getViewMode());
		updateSubtitle();
	}
}
