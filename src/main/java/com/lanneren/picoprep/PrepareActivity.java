/*
 * Shows the preparation steps page from the app's assets with a localized title, choosing the
 * English, French or Arabic version from the "lang" preference.
 */
package com.lanneren.picoprep;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * The preferences field is set in onCreate and only read there, to pick the language.
 */
public class PrepareActivity extends Activity {
	WebView webView;
	TextView titleView;
	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prepare);

		webView = (WebView) findViewById(R.id.webView1);
		titleView = (TextView) findViewById(R.id.t1);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing "lang" preference falls back to English, so a first run before settings are
		// saved still shows the English page and title.
		String language = preferences.getString("lang", "English");
		fillContent(language);
	}

	private void fillContent(String language) {
		// Overlay scrollbars are drawn at the view's edge over the page instead of taking width
		// from it, and with padding zeroed the page fills the view.
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setPadding(0, 0, 0, 0);

		// Matching ignores case, so "English" and "english" both match; a value that matches none
		// of the three leaves the title and page as the layout set them.
		if (language.equalsIgnoreCase("english")) {
			titleView.setText(R.string.prepare_btn_en);
			webView.loadUrl("file:///android_asset/prepare_en.html");
		} else if (language.equalsIgnoreCase("Français")) {
			titleView.setText(R.string.prepare_btn_fr);
			webView.loadUrl("file:///android_asset/prepare_fr.html");
		} else if (language.equalsIgnoreCase("عربي")) {
			titleView.setText(R.string.prepare_btn_ar);
			webView.loadUrl("file:///android_asset/prepare_ar.html");
		}
	}
}
