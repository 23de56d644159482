/*
 * Handles the three entries of a folder's popup menu: opening the folder in the photo compass
 * screen, handing its path to a path-edit dialog in its ignore-directory mode, and renaming it on
 * disk. The folder record is fixed at construction and read on each click.
 */
package eu.brisario.photoco;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Parcelable;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.scandirs.PathEditDialog;
import app.scandirs.ScanPaths;
import app.record.Record;
import eu.brisario.android.commons.b.RenameFileDialog;
import eu.brisario.photoco.photocompass.PhotoCompassActivity;

import java.io.File;

/**
 * Handles a folder's popup menu. The folder's value is used as its file-system path.
 */
class FolderMenuItemListener implements PopupMenu.OnMenuItemClickListener {

	final PhotoIxreNiaActivity activity;

	private final Record folder;

	FolderMenuItemListener(PhotoIxreNiaActivity activity, Record folder) {
		this.activity = activity;
		this.folder = folder;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_ar:
			Intent intent = new Intent(activity, PhotoCompassActivity.class);
			// The record travels as a Parcelable extra, so the cast throws at runtime if the given
			// Record does not implement Parcelable.
			intent.putExtra("objectFolder", (Parcelable) folder);
			// When this screen was itself opened to pick content, the compass screen is started
			// for a result with code 20484 and carries the same action; otherwise it is simply
			// started.
			if (Intent.ACTION_GET_CONTENT.equals(activity.getIntent().getAction())) {
				intent.setAction(Intent.ACTION_GET_CONTENT);
				activity.startActivityForResult(intent, 20484);
			} else {
				activity.startActivity(intent);
			}
			return true;
		case R.id.menu_ignore_directory:
			DialogFragment dlg = PathEditDialog.newInstance(folder.getValue(), ScanPaths.SAVE_IGNORE_DIR);
			// Not cancelable, so back or an outside tap does not dismiss it; only its own buttons
			// close it.
			dlg.setCancelable(false);
			dlg.show(activity.getFragmentManager(), "IgnoreDirDialog");
			return true;
		case R.id.menu_rename:
			// Rename is offered only when the value names an existing directory. The item is
			// consumed either way.
			File dir = new File(folder.getValue());
			if (dir.isDirectory()) {
				RenameFileDialog.newInstance(dir).show(activity.getFragmentManager(), "Rename Folder Dialog");
			}
			return true;
		// Unhandled items return false so the menu can offer them to other handlers.
		default:
			return false;
		}
	}
}
