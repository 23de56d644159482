package eu.brisario.photoco;

import android.os.Bundle;

import eu.brisario.android.commons.decoding.MetadataActivity;
import eu.brisario.theme.ThemeHelper;

/**
 * Shows the file details and metadata tags of the photo given by the "path" extra, in the app's
 * colour theme.
 */
public class PhotoMetadataActivity extends MetadataActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		ThemeHelper.apply(this);
		super.onCreate(savedInstanceState);
	}
}
