/*
 * Shows the clear-diet page in the saved language and adds a gallery button that opens
 * FullImageActivity. The language is read once in onCreate into a field, so fillContent and the
 * button's extras always use the same value.
 */
package com.lanneren.picoprep;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

public class ClearDietActivity extends Activity {
	WebView webView;
	TextView titleView;
	Button galleryButton;
	SharedPreferences preferences;
	String language;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clear_diet);

		webView = (WebView) findViewById(R.id.webView1);
		titleView = (TextView) findViewById(R.id.t1);
		galleryButton = (Button) findViewById(R.id.btn_gallery);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		language = preferences.getString("lang", "English");
		
		galleryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ClearDietActivity.this,
						FullImageActivity.class);
				// Sends the image id 2 and the language under "l", the same extras HomeActivity
				// and InstructionsActivity send to FullImageActivity.
				intent.putExtra("id", 2);
				intent.putExtra("l", language);
				startActivity(intent);
			}
		});
		fillContent(language);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.clear_diet, menu);
		return true;
	}

	private void fillContent(String language) {
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setPadding(0, 0, 0, 0);

		// Case is ignored, so the "English" default matches; any other unknown value leaves the
		// title and page empty.
		if (language.equalsIgnoreCase("english")) {
			titleView.setText(R.string.clear_diet_btn_en);
			webView.loadUrl("file:///android_asset/clear_en.html");

		} else if (language.equalsIgnoreCase("Français")) {
			titleView.setText(R.string.clear_diet_btn_fr);
			webView.loadUrl("file:///android_asset/clear_fr.html");

		} else if (language.equalsIgnoreCase("عربي")) {
			titleView.setText(R.string.clear_diet_btn_ar);
			webView.loadUrl("file:///android_asset/clear_ar.html");

		}
	}
}
