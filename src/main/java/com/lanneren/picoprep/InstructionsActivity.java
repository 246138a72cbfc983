/*
 * Acts as an instructions hub with three buttons: preparation steps, a fluids image and the info
 * page, all labelled in the saved language. Labels are set in onCreate and again in every
 * onResume, so a language changed elsewhere appears on return. The first resume simply repeats
 * onCreate's work.
 */
package com.lanneren.picoprep;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class InstructionsActivity extends Activity {
	Button prepareButton;
	Button fluidsButton;
	Button infoButton;
	TextView titleView;
	SharedPreferences preferences;
	String language;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instructions);

		prepareButton = (Button) findViewById(R.id.prepare_btn);
		fluidsButton = (Button) findViewById(R.id.fluids_btn);
		infoButton = (Button) findViewById(R.id.info_btn);
		titleView = (TextView) findViewById(R.id.instructions_title);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Kept in a field because the fluids listener reads it at click time, so it sends
		// whichever value onResume last loaded.
		language = preferences.getString("lang", "English");

		setButtonsListener();
		fillContent(language);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.instructions, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-reading here picks up a language saved while another screen was in front.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		language = preferences.getString("lang", "English");
		fillContent(language);
	}

	private void setButtonsListener() {

		prepareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InstructionsActivity.this,
						PrepareActivity.class);
				startActivity(intent);
			}
		});

		fluidsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InstructionsActivity.this,
						FullImageActivity.class);
				// Sends the same image id 2 and language extras that the clear-diet buttons send.
				intent.putExtra("id", 2);
				intent.putExtra("l", language);
				startActivity(intent);
			}
		});

		infoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InstructionsActivity.this,
						InfoActivity.class);
				intent.putExtra("btn",2);	
				startActivity(intent);
			}
		});
	}

	/**
	 * Also sets the screen title; an unrecognised language leaves all four texts unchanged.
	 */
	private void fillContent(String language) {
		if (language.equalsIgnoreCase("English")) {
			prepareButton.setText(R.string.prepare_btn_en);
			fluidsButton.setText(R.string.fluids_btn_en);
			infoButton.setText(R.string.info_btn_en);
			titleView.setText(R.string.instruction_btn_en);

		} else if (language.equalsIgnoreCase("Français")) {
			prepareButton.setText(R.string.prepare_btn_fr);
			fluidsButton.setText(R.string.fluids_btn_fr);
			infoButton.setText(R.string.info_btn_fr);
			titleView.setText(R.string.instruction_btn_fr);

		} else if (language.equalsIgnoreCase("عربي")) {
			prepareButton.setText(R.string.prepare_btn_ar);
			fluidsButton.setText(R.string.fluids_btn_ar);
			infoButton.setText(R.string.info_btn_ar);
			titleView.setText(R.string.instruction_btn_ar);

		}
	}
}
