/*
 * Shows one picture full screen: "id" 1 is the foods to avoid, 2 the clear fluids, in the
 * language given as the extra "l".
 */
package com.lanneren.picoprep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

public class FullImageActivity extends Activity {
	ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_image);

		imageView = (ImageView) findViewById(R.id.image);

		Intent intent = getIntent();
		fillContent(intent.getStringExtra("l"), intent.getIntExtra("id", 1));
	}

	private void fillContent(String language, int id) {
		if (language.equalsIgnoreCase("English")) {
			imageView.setImageResource(id == 1 ? R.drawable.avoid_en : R.drawable.clear_en);
		} else if (language.equalsIgnoreCase("Français")) {
			imageView.setImageResource(id == 1 ? R.drawable.avoid_fr : R.drawable.clear_fr);
		} else if (language.equalsIgnoreCase("عربي")) {
			imageView.setImageResource(id == 1 ? R.drawable.avoid_ar : R.drawable.clear_ar);
		}
	}
}
