/*
 * Shows the app's preference screen and keeps the color-scheme entry's summary in step with its
 * stored value. When a new scheme is chosen it applies a matching theme index through ThemeHelper,
 * shows a toast and recreates the activity. Tapping the media-directories entry opens
 * MediaDirsActivity. Summary updates come from a shared-preference listener that is registered
 * only between onResume and onPause.
 */
package eu.brisario.photoco;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.Toast;

import eu.brisario.theme.ThemeHelper;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		addPreferencesFromResource(R.xml.preferences);
		updateColorSchemeSummary("pref_key_color_scheme");
		findPreference("pref_key_color_scheme").setOnPreferenceChangeListener(this);
		updateColorSchemeSummary("pref_key_color_scheme");
		findPreference("pref_media_directories").setOnPreferenceClickListener(this);

		// Labels and values come from two resource arrays that must line up by index. The values
		// must be integer strings, because both switch methods below decode them.
		ListPreference lp = (ListPreference) findPreference("pref_key_color_scheme");
		CharSequence[] entries = getResources().getStringArray(R.array.color_schemes);
		lp.setEntries(entries);
		CharSequence[] entryValues = getResources().getStringArray(R.array.listvalues);
		lp.setEntryValues(entryValues);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the removal in onPause, so changes are reported only while the fragment is
		// resumed.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onPause() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		updateColorSchemeSummary(key);
	}

	/**
	 * Only the color-scheme key is handled. Its value is parsed with Integer.decode, so "3" and
	 * "0x3" both give 3, while a non-numeric value throws NumberFormatException. Values 1 to 6
	 * each choose a summary string; any other value leaves the summary unchanged.
	 */
	private void updateColorSchemeSummary(String key) {
		if (key.equals("pref_key_color_scheme")) {
			ListPreference csPref = (ListPreference) findPreference(key);
			String scheme = csPref.getValue();
			Integer schemeId = Integer.decode(scheme);
			switch (schemeId) {
			case 1:
				csPref.setSummary(getResources().getString(R.string.uc_blue));
				break;
			case 2:
				csPref.setSummary(getResources().getString(R.string.uc_dark));
				break;
			case 3:
				csPref.setSummary(getResources().getString(R.string.uc_light));
				break;
			case 4:
				csPref.setSummary(getResources().getString(R.string.uc_pink));
				break;
			case 5:
				csPref.setSummary(getResources().getString(R.string.uc_red));
				break;
			case 6:
				csPref.setSummary(getResources().getString(R.string.uc_silver));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();
		if (key.equals("pref_key_color_scheme")) {
			String scheme = (String) newValue;
			// Example: choosing "2" applies theme index 0 and "4" applies index 2. A value outside
			// 1 to 6 applies no theme but still shows the toast and recreates the activity.
			int schemeId = Integer.decode(scheme);
			// preference values map to different theme indices
			switch (schemeId) {
			case 1:
				ThemeHelper.apply(getActivity(), 1);
				break;
			case 2:
				ThemeHelper.apply(getActivity(), 0);
				break;
			case 3:
				ThemeHelper.apply(getActivity(), 3);
				break;
			case 4:
				ThemeHelper.apply(getActivity(), 2);
				break;
			case 5:
				ThemeHelper.apply(getActivity(), 4);
				break;
			case 6:
				ThemeHelper.apply(getActivity(), 5);
				break;
			default:
				break;
			}
			Toast.makeText(getActivity(), getResources().getString(R.string.toast_color_theme_restart_required), Toast.LENGTH_LONG).show();
			getActivity().recreate();
		}
		// Returns true for every key, so each change is stored.
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Only the media-directories entry registers this listener, so every click here opens that
		// screen.
		Intent intent = new Intent(getActivity(), MediaDirsActivity.class);
		startActivity(intent);
		return true;
	}
}
