/*
 * Serves as the main menu: five buttons open the diet, instructions, directory and schedule
 * screens, labelled in the language stored under "lang". On creation and on every later resume,
 * checkLogin looks for a saved "full_name" and asks the user to fill in settings when none exists.
 * onResume reloads the labels, so a language changed in PreferencesActivity shows on return. The
 * resumeHasRun flag skips that work on the first resume, because onCreate has just done it.
 */
package com.lanneren.picoprep;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class HomeActivity extends Activity {
	Button lowDietButton;
	Button clearDietButton;
	Button instructionsButton;
	Button directoryButton;
	Button scheduleButton;
	SharedPreferences preferences;
	String language;
	/**
	 * Stays false until the first onResume, which directly follows onCreate.
	 */
	private boolean resumeHasRun = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkLogin();

		setContentView(R.layout.activity_home);

		lowDietButton = (Button) findViewById(R.id.low_diet_btn);
		clearDietButton = (Button) findViewById(R.id.clear_diet_btn);
		instructionsButton = (Button) findViewById(R.id.instructions_btn);
		directoryButton = (Button) findViewById(R.id.directory_btn);
		scheduleButton = (Button) findViewById(R.id.schedule_btn);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		language = preferences.getString("lang", "English");
		fillContent(language);

		setButtonsListener();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		if (!resumeHasRun) {
			resumeHasRun = true;
			Log.d("home","in run");

		} else {
			// A user who left the settings screen without saving a name is prompted again here.
			checkLogin();
			Log.d("home","out run");

			preferences = PreferenceManager.getDefaultSharedPreferences(this);
			language = preferences.getString("lang", "English");
			fillContent(language);
		}
	}

	private void checkLogin() {
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// "n/a" is the default meaning no name was saved; a saved name equal to "n/a" is treated
		// the same way.
		String fullName = preferences.getString("full_name", "n/a");
		if (fullName.equals("n/a")) {
			AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this)
					.create();
			alertDialog.setTitle("Info:");
			alertDialog
					.setMessage("Please add the follwing settings");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent prefsIntent = new Intent(HomeActivity.this,
							PreferencesActivity.class);
					// Opens settings on top of this screen; returning triggers onResume, which
					// re-checks the name and refreshes the labels.
					startActivity(prefsIntent);
				}
			});

			alertDialog.show();

		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this activity directly and reports the key as handled; every other key
		// goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setButtonsListener() {
		lowDietButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						LowDietActivity.class);
				intent.putExtra("btn", 1);
				startActivity(intent);
			}
		});

		// This button opens FullImageActivity with image id 2 and the current language, the same
		// extras ClearDietActivity's gallery button sends.
		clearDietButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						FullImageActivity.class);
				intent.putExtra("id", 2);
				intent.putExtra("l", language);
				startActivity(intent);
			}
		});

		instructionsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						InstructionsActivity.class);
				intent.putExtra("btn", 1);
				startActivity(intent);
			}
		});

		directoryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						DirectoryActivity.class);
				intent.putExtra("btn", 1);
				startActivity(intent);
			}
		});

		scheduleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						ScheduleActivity.class);				
				startActivity(intent);
			}
		});

	}

	/**
	 * An unrecognised language leaves all five labels at their layout defaults.
	 */
	private void fillContent(String language) {
		if (language.equalsIgnoreCase("English")) {
			lowDietButton.setText(R.string.low_diet_btn_en);
			clearDietButton.setText(R.string.clear_diet_btn_en);
			instructionsButton.setText(R.string.instruction_btn_en);
			directoryButton.setText(R.string.directory_btn_en);
			scheduleButton.setText(R.string.schedule_btn_en);

		} else if (language.equalsIgnoreCase("Français")) {
			lowDietButton.setText(R.string.low_diet_btn_fr);
			clearDietButton.setText(R.string.clear_diet_btn_fr);
			instructionsButton.setText(R.string.instruction_btn_fr);
			directoryButton.setText(R.string.directory_btn_fr);
			scheduleButton.setText(R.string.schedule_btn_fr);

		} else if (language.equalsIgnoreCase("عربي")) {
			lowDietButton.setText(R.string.low_diet_btn_ar);
			clearDietButton.setText(R.string.clear_diet_btn_ar);
			instructionsButton.setText(R.string.instruction_btn_ar);
			directoryButton.setText(R.string.directory_btn_ar);
			scheduleButton.setText(R.string.schedule_btn_ar);

		}
	}

	public void showPreferences() {
		Log.d("home", "test");
		Intent prefsIntent = new Intent(this, PreferencesActivity.class);
		startActivity(prefsIntent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_settings:
			showPreferences();
			break;
		}
		// Returns true for every item, so any selection is marked handled even though only
		// settings has an action.
		return true;
	}
}
