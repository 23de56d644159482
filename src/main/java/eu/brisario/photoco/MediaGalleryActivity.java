/*
 * Media browser with a map panel that keeps the map type, split layout, caption and track flags in
 * the "PhotoGalleryActivity" preferences. It restores them in onCreate and stores them in onPause.
 * The options menu depends on the media type and on whether a slideshow runs. A slideshow posts a
 * GalleryAdvanceRunnable on a one-thread scheduled executor, and stopSlideshow or onPause cancels
 * it. A tap toggles fullscreen. While the geotagging action mode is open, marker taps and
 * selection changes only refresh that mode. writeGpsCopy writes the marker position into the
 * current file, or strips it, and rescans the file.
 */
package eu.brisario.photoco;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.photo.gallery.ui.AbstractGalleryActivity;
import app.photo.gallery.ui.DeleteFileDialog;
import app.cursor.Cursor2;
import eu.brisario.android.commons.maps.MapIntents;
import eu.brisario.exif.ExifFiles;
import eu.brisario.base.geo.LatLngKey;
import eu.brisario.cache.concurrent.NamedThreadFactory;
import eu.brisario.theme.ThemeHelper;

/**
 *
 * PhotoCompass specific behaviour of the media browser
 *
 */
public class MediaGalleryActivity extends AbstractGalleryActivity {

	/**
	 * Volatile, so a change made on one thread is seen by others without locking;
	 * onPrepareOptionsMenu reads it to swap the slideshow items.
	 */
	volatile boolean slideshowRunning = false;
    /**
     * Set by a marker tap during geotagging and cleared on every selection change, before the
     * action mode is invalidated.
     */
    boolean markerTapped = false;
	/**
	 * Assigned together with slideshowExecutor; the code checks the executor, not this field,
	 * before cancelling it.
	 */
	private ScheduledFuture slideshowTask;
	private ScheduledExecutorService slideshowExecutor = null;
	/**
	 * Flipped on each tap by onTap and kept apart from slideshowRunning.
	 */
	private boolean fullscreen = false;
    /**
     * Holds the geotagging action mode once started; selection changes and marker taps invalidate
     * it so its items refresh.
     */
    ActionMode geotagActionMode = null;


    public MediaGalleryActivity() {
		super(PhotoCompassService.class);
	}

	/**
	 *
	 * Restores the map settings and applies the theme.
	 *
	 */

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		ThemeHelper.apply(this);
		// The inherited fields are restored before super.onCreate, so they already hold the stored
		// values while the base class sets up. On first run the defaults are a hybrid map and all
		// three flags true.
		final SharedPreferences prefs = getSharedPreferences("PhotoGalleryActivity", Context.MODE_PRIVATE);
		mapType = prefs.getInt("mapType", GoogleMap.MAP_TYPE_HYBRID);
		splitLayout = prefs.getBoolean("mapVisible", true);
		captionVisible = prefs.getBoolean("showCaption", true);
		showTrack = prefs.getBoolean("showPath", true);
		super.onCreate(savedInstanceState);

        final ActionBar ab = getActionBar();
        // One drawable serves as the background of the main, stacked and split bars.
        final Drawable bg = ThemeHelper.actionBarDrawable(this);
        ab.setBackgroundDrawable(bg);
        ab.setStackedBackgroundDrawable(bg);
        ab.setSplitBackgroundDrawable(bg);

	}

    @Override
    public void onSelectionChanged(final int position, final int size) {
        super.onSelectionChanged(position, size);
        // A new selection cancels any earlier marker tap, so the action mode does not act on a
        // marker from the previous object.
        markerTapped = false;
        invalidateOptionsMenu();
        if(geotagActionMode != null) {
            geotagActionMode.invalidate();
        }
    }

	/**
	 * Stores the map settings and stops the slide show.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// cancel(false) lets an advance that is already running finish, and shutdown ends the
		// thread after it. Nulling the executor makes stopSlideshow and later pauses skip this
		// block.
		if (slideshowExecutor != null) {
			slideshowTask.cancel(false);
			slideshowExecutor.shutdown();
			slideshowExecutor = null;
		}
		final Editor editor = getSharedPreferences("PhotoGalleryActivity", Context.MODE_PRIVATE).edit();
		// Without a map the stored map type stays as it was.
		if (map != null) {
			editor.putInt("mapType", map.getMapType());
		}
		editor.putBoolean("mapVisible", splitLayout);
		editor.putBoolean("showCaption", captionVisible);
		editor.putBoolean("showPath", showTrack);
		editor.apply();
	}

	/**
	 * Shows the menu for the media browser.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.activity_media_gallery, menu);
		return true;
	}

	/**
	 * Updates the menu depending on the selected object.
	 */
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
        // Only media type 3 shows the map, photo and location items; for other types, or a null
        // type, the items keep their visibility from the menu resource.
        if (mediaType != null && mediaType.shortValue() == 3) {
			menu.findItem(R.id.menu_map_mode).setVisible(true);
			menu.findItem(R.id.menu_photo).setVisible(true);
            menu.findItem(R.id.menu_view_in_google_maps).setVisible(true);
            menu.findItem(R.id.menu_view_in_street_view).setVisible(true);
            menu.findItem(R.id.menu_start_navigation).setVisible(true);
			// While a slideshow runs, the map-mode and photo items are hidden, the stop item is
			// shown and all map gestures are turned off; otherwise this is reversed.
			if (slideshowRunning) {
				menu.findItem(R.id.menu_map_mode).setVisible(false);
				menu.findItem(R.id.menu_photo).setVisible(false);
				menu.findItem(R.id.menu_slideshow_stop).setVisible(true);
				if (map != null) {
					map.getUiSettings().setAllGesturesEnabled(false);
				}
			} else {
                menu.findItem(R.id.menu_map_mode).setVisible(true);
                menu.findItem(R.id.menu_photo).setVisible(true);
				menu.findItem(R.id.menu_slideshow_stop).setVisible(false);
				if (map != null) {
					map.getUiSettings().setAllGesturesEnabled(true);
				}
			}
			menu.findItem(R.id.menu_visible).setChecked(splitLayout);
			menu.findItem(R.id.menu_show_abstract).setChecked(captionVisible);
			menu.findItem(R.id.menu_show_path).setChecked(showTrack);

			// Path and map-type items only work on a visible map, so they are disabled when the
			// split layout is off.
			if (splitLayout) {
				menu.findItem(R.id.menu_show_path).setEnabled(true);
				menu.findItem(R.id.menu_map_normal).setEnabled(true);
				menu.findItem(R.id.menu_map_satellite).setEnabled(true);
				menu.findItem(R.id.menu_map_terrain).setEnabled(true);
				menu.findItem(R.id.menu_map_hybrid).setEnabled(true);
			} else {
				menu.findItem(R.id.menu_show_path).setEnabled(false);
				menu.findItem(R.id.menu_map_normal).setEnabled(false);
				menu.findItem(R.id.menu_map_satellite).setEnabled(false);
				menu.findItem(R.id.menu_map_terrain).setEnabled(false);
				menu.findItem(R.id.menu_map_hybrid).setEnabled(false);
			}

			// The item for the live map type is checked; a type outside these four leaves the
			// checks unchanged.
			if (map != null) {
				switch (map.getMapType()) {
				case GoogleMap.MAP_TYPE_NORMAL:
					menu.findItem(R.id.menu_map_normal).setChecked(true);
					break;
				case GoogleMap.MAP_TYPE_SATELLITE:
					menu.findItem(R.id.menu_map_satellite).setChecked(true);
					break;
				case GoogleMap.MAP_TYPE_TERRAIN:
					menu.findItem(R.id.menu_map_terrain).setChecked(true);
					break;
				case GoogleMap.MAP_TYPE_HYBRID:
					menu.findItem(R.id.menu_map_hybrid).setChecked(true);
					break;
				default:
					break;
				}
			}
		}
		return true;
	}

	/**
	 * Executes the menu options.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int id = item.getItemId();
        if(id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_delete) {
			DeleteFileDialog.newInstance(getCurrentMedia()).show(getFragmentManager(), "Delete Object Dialog");
		} else if (id == R.id.menu_details) {
			final Intent intent = new Intent(this, PhotoMetadataActivity.class);
			intent.putExtra("path", getCurrentPath());
			startActivity(intent);
		} else if (id == R.id.menu_geotagging_mode) {
			// Geotagging needs the map, so the split layout is turned on first if it is hidden.
			if (!splitLayout) {
				layoutSplit(true);
				splitLayout = true;
			}
			geotagActionMode = startActionMode(new GeoTaggingActionCallback(this));
		} else if (id == R.id.menu_map_hybrid) {
			// The map type changes only when a map exists, but the item is checked either way.
			if (map != null) {
				map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    // The track is redrawn after each map type change, here and in the other
                    // map-type branches.
                    updatePolyline();
			}
			item.setChecked(true);
		} else if (id == R.id.menu_map_normal) {
			if (map != null) {
				map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    updatePolyline();
			}
			item.setChecked(true);
		} else if (id == R.id.menu_map_satellite) {
			if (map != null) {
				map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    updatePolyline();
			}
			item.setChecked(true);
        } else if (id == R.id.menu_view_in_google_maps) {
            // Each location item queries the current object again; without a row or without
            // coordinates nothing opens, and the cursor is closed in both cases.
            final Cursor2 cursor = getService().getDatabase().queryObject(getCurrentMedia());
            if (cursor.moveToFirst()) {
                final LatLngKey key = cursor.getLatLng();
                if(key != null) {
                    MapIntents.viewInGoogleMaps(this, key.getLatitude(), key.getLongitude());
                }
            }
            cursor.close();
        } else if (id == R.id.menu_start_navigation) {
            final Cursor2 cursor = getService().getDatabase().queryObject(getCurrentMedia());
            if (cursor.moveToFirst()) {
                final LatLngKey key = cursor.getLatLng();
                if(key != null) {
                    MapIntents.startNavigation(this, key.getLatitude(), key.getLongitude());
                }
            }
            cursor.close();
        } else if (id == R.id.menu_view_in_street_view) {
            final Cursor2 cursor = getService().getDatabase().queryObject(getCurrentMedia());
            if (cursor.moveToFirst()) {
                final LatLngKey key = cursor.getLatLng();
                if(key != null) {
                    MapIntents.viewInStreetView(this, key.getLatitude(), key.getLongitude());
                }
            }
            cursor.close();
        } else if (id == R.id.menu_share) {
			final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getCurrentPath())));
			startActivity(Intent.createChooser(intent, getResources().getString(R.string.dialog_title_share)));
		} else if (id == R.id.menu_slideshow) {
			slideshowRunning = true;
			// The slideshow adds fullscreen and keep-screen-on flags and sets low-profile mode on
			// top of the existing UI flags.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
			uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
			getWindow().getDecorView().setSystemUiVisibility(uiOptions);
			findViewById(R.id.editCaption).setVisibility(View.INVISIBLE);
			slideshowExecutor = Executors.newScheduledThreadPool(1, new NamedThreadFactory("PhotoGalleryActivity"));
			// With a fixed delay, the first advance comes after 5000 ms and each later one 5000 ms
			// after the previous run ends.
			slideshowTask = slideshowExecutor.scheduleWithFixedDelay(new GalleryAdvanceRunnable(this), 5000, 5000, TimeUnit.MILLISECONDS);
			// The menu is rebuilt so that onPrepareOptionsMenu shows the stop item and disables
			// gestures.
			invalidateOptionsMenu();
		} else if (id == R.id.menu_slideshow_stop) {
			stopSlideshow();
		} else if (id == R.id.menu_map_terrain) {
			if (map != null) {
				map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    updatePolyline();
			}
			item.setChecked(true);
		} else if (id == R.id.menu_show_abstract) {
			// The toggled flags here and below are written to preferences in onPause.
			captionVisible = !captionVisible;
			setCaptionVisible(captionVisible);
			item.setChecked(captionVisible);
		} else if (id == R.id.menu_show_path) {
			showTrack = !showTrack;
			item.setChecked(showTrack);
            updatePolyline();
		} else if (id == R.id.menu_visible) {
			// The split layout is flipped and the menu rebuilt, so the map-type and path items are
			// enabled or disabled to match.
			if (splitLayout) {
				layoutSplit(false);
				splitLayout = false;
			} else {
				layoutSplit(true);
				splitLayout = true;
			}
			invalidateOptionsMenu();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

    @Override
    public void onMarkerSelected(final Marker marker) {
        // During geotagging a marker tap only sets the flag and refreshes the action mode; the
        // base handling is skipped.
        if(geotagActionMode != null) {
            markerTapped = true;
            geotagActionMode.invalidate();
        } else {
            super.onMarkerSelected(marker);
        }
    }

	/**
	 * Stops the slide show and restores the window UI.
	 */
	final void stopSlideshow() {
		// Undoes each step of the slideshow start. The null check lets it run even when onPause
		// has already shut the executor down.
		slideshowRunning = false;
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
		// Clears the low-profile flag, also when a touch has already cleared it.
		uiOptions &= ~View.SYSTEM_UI_FLAG_LOW_PROFILE;
		getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		findViewById(R.id.editCaption).setVisibility(View.VISIBLE);
		if (slideshowExecutor != null) {
			slideshowTask.cancel(false);
			slideshowExecutor.shutdown();
			slideshowExecutor = null;
		}
		invalidateOptionsMenu();
	}

	/**
	 * Toggles fullscreen
	 */
	@Override
	public void onTap() {
		// Entering fullscreen also hides the action bar and caption. Leaving it shows the caption
		// again only for media type 3.
		fullscreen = !fullscreen;
		if (fullscreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
			uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
			getWindow().getDecorView().setSystemUiVisibility(uiOptions);
			findViewById(R.id.editCaption).setVisibility(View.INVISIBLE);
			getActionBar().hide();
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
			uiOptions &= ~View.SYSTEM_UI_FLAG_LOW_PROFILE;
			getWindow().getDecorView().setSystemUiVisibility(uiOptions);
			if (mediaType.shortValue() == 3) {
				findViewById(R.id.editCaption).setVisibility(View.VISIBLE);
			}
			getActionBar().show();
		}
	}

	@Override
	protected boolean isSwipeEnabled() {
		return true;
	}

	/**
	 * Every object of the folder is shown, as in the grid, not only those with a position.
	 */
	@Override
	protected boolean isGeoOnly() {
		return false;
	}

	/**
	 * Writes the selected location to the photo, or removes it when no location is selected. The result is written to a
	 * temporary file which then replaces the original file.
	 */
	final void writeGpsCopy() {
		final String path = getCurrentPath();
		final File src = new File(path);
		// The temporary file sits in the same folder with ".gps.jpeg" appended, so "IMG.jpg"
		// becomes "IMG.jpg.gps.jpeg".
		final File temp = new File(src.getParent(), new StringBuilder(src.getName()).append(".gps.jpeg").toString());
		final LatLng latLng = getMarkerPosition();
		// A null marker position strips the GPS data; otherwise the marker's latitude and
		// longitude are written.
		if (latLng == null) {
			try {
				ExifFiles.stripGps(src, temp);
			} catch (final org.apache.commons.imaging.ImageReadException e) {
				// Every read, write or IO failure deletes the partial temporary file and returns,
				// so the original file is left untouched.
				Toast.makeText(this, "Error reading photo. Keeping the original file." + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
				temp.delete();
				return;
			} catch (final org.apache.commons.imaging.ImageWriteException e) {
				Toast.makeText(this, "Error writing photo. Keeping the original file." + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
				temp.delete();
				return;
			} catch (final IOException e) {
				Toast.makeText(this, "Error reading/writing photo. Keeping the original file." + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
				temp.delete();
				return;
			}
		} else {
			try {
				ExifFiles.setLocation(src, temp, latLng.latitude, latLng.longitude);
			} catch (final org.apache.commons.imaging.ImageReadException e) {
				Toast.makeText(this, "Error reading photo. Keeping the original file." + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
				temp.delete();
				return;
			} catch (final org.apache.commons.imaging.ImageWriteException e) {
				Toast.makeText(this, "Error writing photo. Keeping the original file." + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
				temp.delete();
				return;
			} catch (final IOException e) {
				Toast.makeText(this, "Error reading/writing photo. Keeping the original file." + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
				temp.delete();
				return;
			}
		}
		// The original is replaced only when the temporary file exists and is not empty: the
		// source is deleted and the temporary file takes its name.
		if (temp.isFile() && temp.length() > 0) {
			src.delete();
			temp.renameTo(src);
			try {
				getService().scanFile(src);
			} catch (final IOException e) {
				Toast.makeText(this, "Error scanning new file.", Toast.LENGTH_LONG).show();
			}
			// The service scan and the platform media scanner both run on the same path, so both
			// see the new location.
			MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
            updatePolyline();
		} else {
			// A missing or empty result is discarded and the original file is kept.
			temp.delete();
		}
	}

}
