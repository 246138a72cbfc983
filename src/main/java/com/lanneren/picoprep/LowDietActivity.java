/*
 * Shows the low residue diet menu screen: meal, snack and avoid buttons, a title, and the date
 * three days before the saved exam date. Both onCreate and onResume read the "lang" preference and
 * pass it to fillContent, so a language changed while this screen was hidden shows when it
 * returns. fillContent sets text on the views found in onCreate, so it must not run before them.
 */
package com.lanneren.picoprep;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LowDietActivity extends Activity {

	Button mealButton;
	Button snacksButton;
	Button extraButton;
	Button avoidButton;
	TextView titleView;
	TextView dateView;
	/**
	 * Language name from the "lang" preference; the avoid button forwards it to the next screen as
	 * the "l" extra.
	 */
	String language;
	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_low_diet);

		mealButton = (Button) findViewById(R.id.meal_btn);
		snacksButton = (Button) findViewById(R.id.snacks_btn);
		avoidButton = (Button) findViewById(R.id.avoid_btn);
		titleView = (TextView) findViewById(R.id.low_title);
		dateView = (TextView) findViewById(R.id.smalldate);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// English is the default when no language has been saved.
		language = preferences.getString("lang", "English");
		fillContent(language);
		
		setButtonsListener();

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.low_diet, menu);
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
	 * Wires each button to launch its screen; the snack and avoid screens get fixed extras, and
	 * the avoid screen also gets the language, read at click time so it follows the latest
	 * onResume.
	 */
	private void setButtonsListener() {
		mealButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LowDietActivity.this,
						MealActivity.class);
				startActivity(intent);
			}
		});

		snacksButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LowDietActivity.this,
						AllowedActivity.class);
				intent.putExtra("btn", 1);
				startActivity(intent);
			}
		});

		avoidButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LowDietActivity.this,
						FullImageActivity.class);
				intent.putExtra("id", 1);
				intent.putExtra("l", language);
				startActivity(intent);
			}
		});
	}

	/**
	 * Relabels every view for the given language and derives the shown date from the "exam_date"
	 * preference, which MainActivity saves as month-day-year text.
	 */
	private void fillContent(String language) {
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String examDate = preferences.getString("exam_date", "n/a");
		Log.d("date1", examDate);	
		// Matches the text MainActivity writes; parsing accepts a single-digit month or day, and
		// the trailing space is ignored because parse(String) need not consume the whole string.
		DateFormat examDateFormat = new SimpleDateFormat("MM-dd-yyyy");
		Date startDate = null;
		Calendar c = Calendar.getInstance();
		try {
			// The "n/a" default or any unreadable text throws here, leaving startDate null.
			startDate = examDateFormat.parse(examDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Without a parsed date the calendar stays at now; the date text it yields is overwritten
		// at the end.
		if (startDate != null) {
			c.setTime(startDate);
		}
		// Moves back three days to the day the low residue diet starts, e.g. an exam on the 10th
		// shows the 7th, and an exam on the 2nd rolls back into the previous month.
		c.add(Calendar.DATE, -3);
		// Only the three listed names match, ignoring case; any other value leaves the layout's
		// own texts, and only the fallback below can still change a view.
		if (language.equalsIgnoreCase("English")) {
			mealButton.setText(R.string.meal_btn_en);
			snacksButton.setText(R.string.snacks_btn_en);
			// No locale is passed here, so weekday and month names follow the device default
			// locale, while the French and Arabic branches pass their own.
			DateFormat df = new SimpleDateFormat("EEEE dd-MMMMM-yyyy");
			avoidButton.setText(R.string.avoid_btn_en);
			titleView.setText(R.string.low_diet_btn_en);
			dateView.setText("On " + df.format(c.getTime()));
		} else if (language.equalsIgnoreCase("Français")) {
			mealButton.setText(R.string.meal_btn_fr);
			snacksButton.setText(R.string.snacks_btn_fr);

			DateFormat df = new SimpleDateFormat("EEEE dd-MMMMM-yyyy", new Locale("fr"));
			avoidButton.setText(R.string.avoid_btn_fr);
			titleView.setText(R.string.low_diet_btn_fr);
			// The French and Arabic dates start on a new line, unlike the English one.
			dateView.setText("\nLe " + df.format(c.getTime()));

		} else if (language.equalsIgnoreCase("عربي")) {
			mealButton.setText(R.string.meal_btn_ar);
			snacksButton.setText(R.string.snacks_btn_ar);

			DateFormat df = new SimpleDateFormat("EEEE dd-MMMMM-yyyy", new Locale("ar"));
			avoidButton.setText(R.string.avoid_btn_ar);
			titleView.setText(R.string.low_diet_btn_ar);
			dateView.setText("\nفي " + df.format(c.getTime()));
		}
		// An exam date that cannot be read ("n/a" when none is saved) shows as stored, not as a date.
		if (startDate == null) {
			dateView.setText(examDate);
		}
	}

}
