package eu.brisario.photoco;

import android.os.Bundle;

import app.scandirs.ScanDirsActivity;
import eu.brisario.theme.ThemeHelper;

/**
 *
 * PhotoCompass specific behaviour of the scan directory selection.
 *
 */
public class MediaDirsActivity extends ScanDirsActivity {

	public MediaDirsActivity() {
		super(PhotoCompassService.class);
	}

    /**
     * Applies the theme.
     */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// The theme must be set before super.onCreate builds the views.
		ThemeHelper.apply(this);
		super.onCreate(savedInstanceState);
	}

}
