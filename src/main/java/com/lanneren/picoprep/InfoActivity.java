/*
 * Shows the info page from the app's assets with a localized title, choosing the English, French
 * or Arabic version from the "lang" preference.
 */
package com.lanneren.picoprep;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

public class InfoActivity extends Activity {
	WebView webView;
	TextView titleView;
	SharedPreferences preferences;
	String language;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);

		webView = (WebView) findViewById(R.id.webView1);
		titleView = (TextView) findViewById(R.id.t1);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The default "English" reaches the first branch because the comparison ignores case.
		String language = preferences.getString("lang", "English");
		fillContent(language);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.info, menu);
		return true;
	}

	private void fillContent(String language) {
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setPadding(0, 0, 0, 0);

		// Any other language value matches no branch and leaves both the title and the page empty.
		if (language.equalsIgnoreCase("english")) {

			titleView.setText(R.string.info_btn_en);
			webView.loadUrl("file:///android_asset/info_en.html");
		} else if (language.equalsIgnoreCase("Français")) {

			titleView.setText(R.string.info_btn_fr);
			webView.loadUrl("file:///android_asset/info_fr.html");

		} else if (language.equalsIgnoreCase("عربي")) {

			titleView.setText(R.string.info_btn_ar);
			webView.loadUrl("file:///android_asset/info_ar.html");

		}
	}
}
