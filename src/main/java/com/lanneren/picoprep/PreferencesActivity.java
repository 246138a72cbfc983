/*
 * Edits the user's full name, phone and language ("lang") in the default shared preferences,
 * where every other screen reads them.
 */
package com.lanneren.picoprep;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class PreferencesActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
