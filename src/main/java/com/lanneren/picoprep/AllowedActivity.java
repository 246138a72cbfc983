/*
 * Shows one of three localized HTML pages from the app's assets, chosen by the "btn" extra,
 * together with a matching title. The language comes from the "lang" preference and defaults to
 * English. fillContent maps each language and button pair to one title resource and one asset
 * page.
 */
package com.lanneren.picoprep;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

public class AllowedActivity extends Activity {
	WebView webView;
	TextView titleView;
	SharedPreferences preferences;
	String language;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allowed);
		
		webView = (WebView) findViewById(R.id.webView1);
		titleView = (TextView) findViewById(R.id.t1);
		
		Intent intent = getIntent();
		// 1 selects snacks, 2 selects drinks, and any other value selects the avoid list; a
		// missing extra defaults to 1.
		int button = intent.getIntExtra("btn", 1);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String language = preferences.getString("lang", "English");
		fillContent(language, button);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.allowed, menu);
		return true;
	}

	private void fillContent(String language, int button) {
		
		// Scrollbars overlay the content and padding is zero, so the page fills the view edge to
		// edge.
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setPadding(0, 0, 0, 0);

		// The match ignores case, so the default "English" matches here. A language outside the
		// three leaves both the title and the page unset.
		if (language.equalsIgnoreCase("english")) {
			if(button == 1){
				titleView.setText(R.string.snacks_btn_en);
				webView.loadUrl("file:///android_asset/snacks_en.html");
			} else if(button == 2) {
				titleView.setText(R.string.drinks_btn_en);
				webView.loadUrl("file:///android_asset/drinks_en.html");
			} else {
				titleView.setText(R.string.avoid_btn_en);
				webView.loadUrl("file:///android_asset/avoid_en.html");
			}
		} else if (language.equalsIgnoreCase("Français")) {
			if(button == 1){
				titleView.setText(R.string.snacks_btn_fr);
				webView.loadUrl("file:///android_asset/snacks_fr.html");
			} else if(button == 2) {
				titleView.setText(R.string.drinks_btn_fr);
				webView.loadUrl("file:///android_asset/drinks_fr.html");
			} else {
				titleView.setText(R.string.avoid_btn_fr);
				webView.loadUrl("file:///android_asset/avoid_fr.html");
			}
		} else if (language.equalsIgnoreCase("عربي")) {
			if(button == 1){
				titleView.setText(R.string.snacks_btn_ar);
				webView.loadUrl("file:///android_asset/snacks_ar.html");
			} else if(button == 2) {
				titleView.setText(R.string.drinks_btn_ar);
				webView.loadUrl("file:///android_asset/drinks_ar.html");
			} else {
				titleView.setText(R.string.avoid_btn_ar);
				webView.loadUrl("file:///android_asset/avoid_ar.html");
			}
		}
	}
}
