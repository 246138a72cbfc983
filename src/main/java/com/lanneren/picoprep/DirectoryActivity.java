/*
 * Shows a single button that places a phone call to a fixed number, with its label chosen from the
 * saved language.
 */
package com.lanneren.picoprep;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

public class DirectoryActivity extends Activity {
    Button callButton;
    SharedPreferences preferences;
    String language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory);

        callButton = (Button) findViewById(R.id.call_btn);
        // The listener does not depend on the language, so attaching it before fillContent runs is
        // harmless.
        setButtonsListener();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        language = preferences.getString("lang", "English");
        fillContent(language);
    }

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.directory, menu);
        return true;
    }

    private void setButtonsListener() {
    	callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials straight away rather than opening the dialer, and Android
				// requires the CALL_PHONE permission for it.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:5550100123"));
				startActivity(callIntent);
			}
		});
    }

    /**
     * Only the label changes; an unrecognised language keeps the layout's own button text.
     */
    private void fillContent(String language) {
        if (language.equalsIgnoreCase("English")) {
        	callButton.setText(R.string.call_btn_en);

        } else if (language.equalsIgnoreCase("Français")) {
        	callButton.setText(R.string.call_btn_fr);

        } else if (language.equalsIgnoreCase("عربي")) {
        	callButton.setText(R.string.call_btn_ar);

        }
    }
}
