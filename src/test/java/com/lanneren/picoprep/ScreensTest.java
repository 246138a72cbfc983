/*
 * Opens each content screen under Robolectric in each saved language and checks its title, the
 * asset page it loads, its image and the intents its buttons start. assertPages does the
 * per-language loop for the web page screens, and the static text and click helpers are shared
 * with HomeTest.
 */
package com.lanneren.picoprep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * LANGUAGES and CODES are read by the same index, so entry i of one must match entry i of the
	 * other, e.g. index 1 pairs Français with fr.
	 */
	private static final String[] LANGUAGES = { "English", "Français", "عربي" };
	private static final String[] CODES = { "en", "fr", "ar" };
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

	/**
	 * Looks a string up by name so names such as prepare_btn_fr can be built; an unknown name
	 * gives id 0 and getString then throws.
	 */
	private String string(String name) {
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * A null intent opens the screen with a bare intent and no extras.
	 */
	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent == null ? new Intent(context, screen) : intent).setup().get();
	}

	/** Clicks a button and returns the intent it started. */
	static Intent click(Activity activity, int id, Class<?> expected) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so each click is checked only
		// against its own start.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return started;
	}

	/** In each language the screen shows its title and loads its page, which exists with content. */
	private void assertPages(Class<? extends Activity> screen, int btn, String title, String page) throws Exception {
		for (int i = 0; i < LANGUAGES.length; i++) {
			// The language is committed before opening, since the screen reads it when created.
			prefs.edit().putString("lang", LANGUAGES[i]).commit();
			// The btn extra picks the page on screens with several; callers pass 0 for screens
			// that show a single page.
			Activity activity = open(screen, new Intent(context, screen).putExtra("btn", btn));
			// Names follow name_code, e.g. prepare_btn with index 2 gives prepare_btn_ar.
			assertEquals(string(title + "_" + CODES[i]), text(activity, R.id.t1));
			String asset = page + "_" + CODES[i] + ".html";
			assertEquals("file:///android_asset/" + asset,
					shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl());
			try (InputStream in = context.getAssets().open(asset)) {
				String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				// The asset name is the assert message, so a failure names the page.
				assertTrue(asset, html.contains("<h2>") && html.contains("<li>"));
			}
		}
	}

	@Test
	public void lowDietShowsItsDateAndOpensItsScreens() {
		// The saved date reads month-day-year with a trailing space, as setup stores it; 1-10-2027
		// is 10 January, and the screen shows 07-January-2027, three days earlier, a Thursday.
		prefs.edit().putString("exam_date", "1-10-2027 ").putString("lang", "English").commit();
		LowDietActivity english = open(LowDietActivity.class, null);
		assertEquals("Low Residue Diet", text(english, R.id.low_title));
		assertEquals("On Thursday 07-January-2027", text(english, R.id.smalldate));
		assertEquals("Meals", text(english, R.id.meal_btn));
		click(english, R.id.meal_btn, MealActivity.class);
		// Snacks opens the allowed-foods screen with btn 1, the value assertPages uses for the
		// snacks page.
		assertEquals(1, click(english, R.id.snacks_btn, AllowedActivity.class).getIntExtra("btn", 0));
		Intent avoid = click(english, R.id.avoid_btn, FullImageActivity.class);
		assertEquals(1, avoid.getIntExtra("id", 0));
		assertEquals("English", avoid.getStringExtra("l"));

		prefs.edit().putString("lang", "Français").commit();
		LowDietActivity french = open(LowDietActivity.class, null);
		assertEquals("Régime pauvre en résidus", text(french, R.id.low_title));
		assertEquals("\nLe jeudi 07-janvier-2027", text(french, R.id.smalldate));
		assertEquals("Aliments à éviter", text(french, R.id.avoid_btn));

		// With no saved date the date line shows n/a while the title keeps the saved language.
		prefs.edit().remove("exam_date").commit();
		LowDietActivity noDate = open(LowDietActivity.class, null);
		assertEquals("Régime pauvre en résidus", text(noDate, R.id.low_title));
		assertEquals("n/a", text(noDate, R.id.smalldate));
	}

	@Test
	public void mealsOpenTheirPages() throws Exception {
		prefs.edit().putString("lang", "عربي").commit();
		MealActivity meals = open(MealActivity.class, null);
		assertEquals("الوجبات", text(meals, R.id.meal_title));
		int[] buttons = { R.id.breakfast_btn, R.id.lunch_btn, R.id.dinner_btn };
		for (int i = 0; i < buttons.length; i++) {
			// Breakfast, lunch and dinner pass btn 1, 2 and 3, the values assertPages then uses to
			// open each page.
			assertEquals(i + 1, click(meals, buttons[i], MealDetailsActivity.class).getIntExtra("btn", 0));
		}
		assertPages(MealDetailsActivity.class, 1, "breakfast_btn", "breakfast");
		assertPages(MealDetailsActivity.class, 2, "lunch_btn", "lunch");
		assertPages(MealDetailsActivity.class, 3, "dinner_btn", "dinner");
	}

	@Test
	public void allowedFoodsShowTheirPageByButton() throws Exception {
		assertPages(AllowedActivity.class, 1, "snacks_btn", "snacks");
		assertPages(AllowedActivity.class, 2, "drinks_btn", "drinks");
		assertPages(AllowedActivity.class, 3, "avoid_btn", "avoid");
	}

	@Test
	public void clearDietShowsItsPageAndGallery() throws Exception {
		// assertPages leaves its last language, Arabic, saved, which is why the gallery intent
		// below carries that language.
		assertPages(ClearDietActivity.class, 0, "clear_diet_btn", "clear");
		Intent gallery = click(open(ClearDietActivity.class, null), R.id.btn_gallery, FullImageActivity.class);
		assertEquals(2, gallery.getIntExtra("id", 0));
		assertEquals("عربي", gallery.getStringExtra("l"));
	}

	@Test
	public void fullImageShowsTheImageForIdAndLanguage() {
		for (int i = 0; i < LANGUAGES.length; i++) {
			// Id 1 selects the avoid image and 2 the clear fluids one, in each language.
			for (int id = 1; id <= 2; id++) {
				Intent intent = new Intent(context, FullImageActivity.class).putExtra("id", id).putExtra("l", LANGUAGES[i]);
				ImageView image = open(FullImageActivity.class, intent).findViewById(R.id.image);
				String name = (id == 1 ? "avoid_" : "clear_") + CODES[i];
				// The drawable is matched by the resource id it was created from, looked up by the
				// same name_code pattern.
				assertEquals(context.getResources().getIdentifier(name, "drawable", context.getPackageName()),
						shadowOf(image.getDrawable()).getCreatedFromResId());
			}
		}
	}

	@Test
	public void instructionsOpenTheirScreens() {
		prefs.edit().putString("lang", "Français").commit();
		InstructionsActivity instructions = open(InstructionsActivity.class, null);
		assertEquals("Instructions", text(instructions, R.id.instructions_title));
		assertEquals("Liquides clairs", text(instructions, R.id.fluids_btn));
		click(instructions, R.id.prepare_btn, PrepareActivity.class);
		Intent fluids = click(instructions, R.id.fluids_btn, FullImageActivity.class);
		assertEquals(2, fluids.getIntExtra("id", 0));
		assertEquals("Français", fluids.getStringExtra("l"));
		click(instructions, R.id.info_btn, InfoActivity.class);
	}

	@Test
	public void prepareAndInfoShowTheirPages() throws Exception {
		assertPages(PrepareActivity.class, 0, "prepare_btn", "prepare");
		assertPages(InfoActivity.class, 0, "info_btn", "info");
	}

	@Test
	public void directoryCallsTheClinic() {
		prefs.edit().putString("lang", "عربي").commit();
		DirectoryActivity directory = open(DirectoryActivity.class, null);
		assertEquals("اتصل بالعيادة", text(directory, R.id.call_btn));
		directory.findViewById(R.id.call_btn).performClick();
		Intent call = shadowOf(directory).getNextStartedActivity();
		// ACTION_CALL dials directly; only the button label depends on the language, not the
		// number.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550100123", call.getDataString());
	}

	@Test
	public void scheduleListsTheStoredRemindersEarliestFirst() {
		Calendar exam = SetupTest.examInDays(30);
		SetupTest.submit(exam, "123");
		ScheduleActivity schedule = open(ScheduleActivity.class, null);
		assertEquals("Schedule", text(schedule, R.id.t1));
		ListAdapter list = ((ListView) schedule.findViewById(R.id.list)).getAdapter();
		assertEquals(8, list.getCount());
		Calendar first = (Calendar) exam.clone();
		// The first reminder falls four days before the exam at 20:00, the last on exam day at
		// 06:00.
		first.add(Calendar.DATE, -4);
		assertEquals(String.format("%tF  20:00", first), list.getItem(0));
		assertEquals(String.format("%tF  06:00", exam), list.getItem(7));
		// Each line begins with yyyy-MM-dd then HH:mm, so text order matches time order, and the
		// strict comparison also rejects two equal lines.
		for (int i = 1; i < 8; i++) {
			assertTrue(list.getItem(i - 1).toString().compareTo(list.getItem(i).toString()) < 0);
		}
	}
}
