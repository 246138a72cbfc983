/*
 * Shows one meal page: a title and a bundled HTML asset in a WebView, chosen by the "btn" extra
 * and the "lang" preference. The page is chosen once in onCreate and there is no onResume, so a
 * language change shows only when the screen is created again.
 */
package com.lanneren.picoprep;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

public class MealDetailsActivity extends Activity {

	WebView webView;
	TextView titleView;
	String language;
	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meal_details);
		webView = (WebView) findViewById(R.id.webView1);
		titleView = (TextView) findViewById(R.id.t1);

		// A missing extra counts as 1, which shows breakfast.
		int button = getIntent().getIntExtra("btn", 1);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// English is the default when no language is saved.
		String language = preferences.getString("lang", "English");
		fillContent(language, button);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.meal_details, menu);
		return true;
	}

	/**
	 * Picks the asset by meal name plus language suffix, e.g. button 2 in French loads
	 * lunch_fr.html from the app's assets.
	 */
	private void fillContent(String language, int button) {
		// Scroll bars overlay the content and padding is removed so the page fills the view.
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setPadding(0, 0, 0, 0);
		// Compared ignoring case, so the stored "English" matches; a language outside the three
		// leaves the layout's title and loads no page.
		if (language.equalsIgnoreCase("english")) {
			// Only 1 and 2 are tested; every other value, including 3 from the dinner button,
			// shows dinner.
			if (button == 1) {
				titleView.setText(R.string.breakfast_btn_en);
				webView.loadUrl("file:///android_asset/breakfast_en.html");
			} else if (button == 2) {
				titleView.setText(R.string.lunch_btn_en);
				webView.loadUrl("file:///android_asset/lunch_en.html");
			} else {
				titleView.setText(R.string.dinner_btn_en);
				webView.loadUrl("file:///android_asset/dinner_en.html");
			}
		} else if (language.equalsIgnoreCase("Français")) {
			if (button == 1) {
				titleView.setText(R.string.breakfast_btn_fr);
				webView.loadUrl("file:///android_asset/breakfast_fr.html");
			} else if (button == 2) {
				titleView.setText(R.string.lunch_btn_fr);
				webView.loadUrl("file:///android_asset/lunch_fr.html");
			} else {
				titleView.setText(R.string.dinner_btn_fr);
				webView.loadUrl("file:///android_asset/dinner_fr.html");
			}
		} else if (language.equalsIgnoreCase("عربي")) {
			if (button == 1) {
				titleView.setText(R.string.breakfast_btn_ar);
				webView.loadUrl("file:///android_asset/breakfast_ar.html");
			} else if (button == 2) {
				titleView.setText(R.string.lunch_btn_ar);
				webView.loadUrl("file:///android_asset/lunch_ar.html");
			} else {
				titleView.setText(R.string.dinner_btn_ar);
				webView.loadUrl("file:///android_asset/dinner_ar.html");
			}
		}
	}

}
