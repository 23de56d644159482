package eu.brisario.photoco;

import android.app.Activity;
import android.os.Bundle;

import eu.brisario.theme.ThemeHelper;

/**
 * Hosts SettingsFragment under the stored theme.
 */
public class SettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate builds the views.
		ThemeHelper.apply(this);
		super.onCreate(savedInstanceState);
		// On recreation the framework restores the fragment.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
		}
	}
}
