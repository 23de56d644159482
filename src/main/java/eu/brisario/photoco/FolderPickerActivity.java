/*
 * Lets the user pick a destination folder and then copies or moves a set of objects there, using
 * the "objects" set and the "action" string from the intent extras. onCreate sets the subtitle,
 * title and button label from those extras. A folder chosen in the list reaches transferObjects
 * through onFolderSelected, while the button opens a new-folder dialog. transferObjects looks up
 * each object's file in the service database, moves or copies it, and removes the database entry
 * after a move. It then asks the service to scan the new file by type and closes the picker.
 */
package eu.brisario.photoco;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

import app.loader.cursor.ObjectCursor;
import app.record.Record;
import app.key.NodeRef;
import eu.brisario.theme.ThemeHelper;

/**
 * Custom behaviour for the folder picker. Add a 'New folder' button and copy or move objects to the
 * selected target folder
 *
 */
public class FolderPickerActivity extends app.ixrenia.FolderPickerActivity implements View.OnClickListener {

	public FolderPickerActivity() {
		super(PhotoCompassService.class);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// The theme is set before super.onCreate, so it is already in place when the base class
		// sets up the views that findViewById reads below.
		ThemeHelper.apply(this);
		super.onCreate(savedInstanceState);
        final ActionBar actionBar = getActionBar();

        // Show the Up button in the action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);

		final Bundle extras = getIntent().getExtras();
		@SuppressWarnings("unchecked")
		final HashSet<NodeRef> objects = (HashSet<NodeRef>) extras.getSerializable("objects");
		// The subtitle is the object count, a space and the photos string; 12 objects give "12 "
		// followed by that string.
		actionBar.setSubtitle(new StringBuilder(Integer.toString(objects.size())).append(" ").append(getResources().getString(R.string.uc_photos)).toString());
		final Button newFolderButton = (Button) findViewById(R.id.button);
		newFolderButton.setOnClickListener(this);
		// Only "move" and "copy" change the title and button text; any other value leaves the base
		// labels as they are.
		final String action = extras.getString("action");
		if (action.equals("move")) {
			actionBar.setTitle(getResources().getString(R.string.title_select_destination_folder));
			newFolderButton.setText(getResources().getString(R.string.dialog_button_move_to_new_folder));
		} else if (action.equals("copy")) {
			actionBar.setTitle(getResources().getString(R.string.title_select_destination_folder));
			newFolderButton.setText(getResources().getString(R.string.dialog_button_copy_to_new_folder));
		}
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button closes the picker without transferring anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

	@Override
	protected void onFolderSelected(final Record entry) {
		// The entry's value is used as the path of the target directory.
		transferObjects(new File(entry.getValue()));
	}

	/**
	 * Opens a new folder dialog.
	 */
	@Override
	public void onClick(final View view) {
		// The dialog starts from the shared public pictures directory, not from the folder the
		// list shows.
		NewFolderDialog.newInstance(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)).show(getFragmentManager(),
				"New Folder Dialog");
	}

	/**
	 * Copy or move objects to the selected folder.
	 */
	void transferObjects(final File targetDir) {
		final Bundle extras = getIntent().getExtras();
		@SuppressWarnings("unchecked")
		final HashSet<NodeRef> objects = (HashSet<NodeRef>) extras.getSerializable("objects");
		final String action = extras.getString("action");
		for (final NodeRef object : objects) {
			final ObjectCursor cursor = getService().getDatabase().queryObject(object);
			if (cursor.moveToFirst()) {
				// The cursor's data bytes hold the source path. The file keeps its name inside the
				// target directory.
				final File srcFile = new File(new String(cursor.getData()));
				final File dstFile = new File(targetDir, srcFile.getName());
				if (action.equals("move")) {
					try {
						// Commons IO moveFile fails with an IOException when the destination
						// already exists, so an existing file is never replaced by a move.
						org.apache.commons.io.FileUtils.moveFile(srcFile, dstFile);
					} catch (final IOException e) {
						Toast.makeText(this, "Error moving file. " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
						// The cursor is closed here because continue skips the close at the end of
						// the loop; the database entry stays.
						cursor.close();
						continue;
					}
					// The database entry is removed only after the file has moved.
					getService().getDatabase().removeObject(object.getNodeId(), object.getToken());
				} else if (action.equals("copy")) {
					try {
						org.apache.commons.io.FileUtils.copyFile(srcFile, dstFile);
					} catch (final IOException e) {
						Toast.makeText(this, "Error copying file. " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
						cursor.close();
						continue;
					}
				}
				// The description type picks the scan: 3 goes to scanFile, 5 to scanVideo, and
				// null or any other type gets no scan. A scan error is only shown and does not
				// stop the loop.
				final Short type = cursor.getDescriptionType();
				if (type != null) {
					switch (type) {
					case 3:
						try {
							getService().scanFile(dstFile);
						} catch (final IOException e) {						
							Toast.makeText(this, "Error scanning file " + dstFile.getName() + ". " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
						}
						break;
					case 5:
						try {
							getService().scanVideo(dstFile);
						} catch (final IOException e) {							
							Toast.makeText(this, "Error scanning file " + dstFile.getName() + ". " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						break;
					}
				}
			}
			cursor.close();
		}
		// The picker closes once every object has been tried, even if some failed; each failure
		// was reported in its own toast.
		finish();
	}

}
