/*
 * Preference screen loaded from XML. The checkbox with key rentatix_brown_version_key shows a new
 * RentatixFactory builder's text as its summary.
 */
package ralbetor;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;

import com.rentatix.skinned.templateapp4.R;

public final class SettingsFragment extends PreferenceFragment {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.aurams_settings_fragment_preferences);
		// The XML must define this key as a CheckBoxPreference, or the cast or the setSummary call
		// fails.
		CheckBoxPreference brownVersionPreference = (CheckBoxPreference) this
				.findPreference("rentatix_brown_version_key");
		brownVersionPreference.setSummary(RentatixFactory.newBuilder().toString());
	}
}
