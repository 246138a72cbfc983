/*
 * Shows the meal menu reached from LowDietActivity: breakfast, lunch and dinner buttons that each
 * open MealDetailsActivity with a different "btn" number, plus a title. Labels come from the
 * "lang" preference, read in onCreate and again in onResume so a language changed while the screen
 * was hidden shows on return.
 */
package com.lanneren.picoprep;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

public class MealActivity extends Activity {

	Button breakfastButton;
	Button lunchButton;
	Button dinnerButton;
	TextView titleView;
	String language;
	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meal);

		// The views must be found before fillContent, which sets their text.
		breakfastButton = (Button) findViewById(R.id.breakfast_btn);
		lunchButton = (Button) findViewById(R.id.lunch_btn);
		dinnerButton = (Button) findViewById(R.id.dinner_btn);
		titleView = (TextView) findViewById(R.id.meal_title);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to English when nothing is saved.
		language = preferences.getString("lang", "English");
		fillContent(language);

		setButtonsListener();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.meal, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		language = preferences.getString("lang", "English");
		fillContent(language);
	}

	/**
	 * Each button sends 1, 2 or 3 under "btn"; MealDetailsActivity shows breakfast for 1, lunch
	 * for 2 and dinner for any other value, so these numbers must stay in step with it.
	 */
	private void setButtonsListener() {
		breakfastButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MealActivity.this,
						MealDetailsActivity.class);
				intent.putExtra("btn", 1);
				startActivity(intent);
			}
		});

		lunchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MealActivity.this,
						MealDetailsActivity.class);
				intent.putExtra("btn", 2);
				startActivity(intent);
			}
		});

		dinnerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MealActivity.this,
						MealDetailsActivity.class);
				intent.putExtra("btn", 3);
				startActivity(intent);
			}
		});
	}

	/**
	 * Matches the language name ignoring case; a value other than the three listed leaves the
	 * texts from the layout.
	 */
	private void fillContent(String language) {
		if (language.equalsIgnoreCase("English")) {
			breakfastButton.setText(R.string.breakfast_btn_en);
			lunchButton.setText(R.string.lunch_btn_en);
			dinnerButton.setText(R.string.dinner_btn_en);
			titleView.setText(R.string.meal_btn_en);
		} else if (language.equalsIgnoreCase("Français")) {
			breakfastButton.setText(R.string.breakfast_btn_fr);
			lunchButton.setText(R.string.lunch_btn_fr);
			dinnerButton.setText(R.string.dinner_btn_fr);
			titleView.setText(R.string.meal_btn_fr);
		} else if (language.equalsIgnoreCase("عربي")) {
			breakfastButton.setText(R.string.breakfast_btn_ar);
			lunchButton.setText(R.string.lunch_btn_ar);
			dinnerButton.setText(R.string.dinner_btn_ar);
			titleView.setText(R.string.meal_btn_ar);
		}
	}

}
