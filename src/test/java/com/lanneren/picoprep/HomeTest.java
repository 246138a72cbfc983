/*
 * Drives HomeActivity under Robolectric against the default shared preferences. A language changed
 * in the settings screen relabels the home buttons when the same activity comes back. A missing
 * full name opens an info dialog whose positive button starts the settings screen. Each home
 * button starts its own screen.
 */
package com.lanneren.picoprep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * The same default preferences the activities read, so values committed here are seen by every
	 * screen built afterwards.
	 */
	private final SharedPreferences prefs = PreferenceManager
			.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Test
	public void settingsSavedThereChangeHomesLabelsOnReturn() {
		// A saved full name keeps the info dialog from opening, as the second test shows, so the
		// menu can be used at once.
		prefs.edit().putString("full_name", "Ann Lee").commit();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		// No "lang" is saved yet, so the home screen shows English labels.
		assertEquals("Low Residue Diet", ScreensTest.text(home, R.id.low_diet_btn));

		shadowOf(home).clickMenuItem(R.id.action_settings);
		Intent settings = shadowOf(home).getNextStartedActivity();
		assertEquals(PreferencesActivity.class.getName(), settings.getComponent().getClassName());
		// Pausing and stopping home, then restarting and resuming the same instance, mirrors
		// leaving for settings and coming back; the French labels below show home rereads the
		// language on that return.
		controller.pause().stop();
		PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class, settings).setup().get();
		((EditTextPreference) preferences.findPreference("phone")).setText("5550100");
		((ListPreference) preferences.findPreference("lang")).setValueIndex(1);
		preferences.finish();
		controller.restart().resume();

		assertEquals("5550100", prefs.getString("phone", null));
		// Index 1 of the language list is the French entry.
		assertEquals("Français", prefs.getString("lang", null));
		assertEquals("Régime pauvre en résidus", ScreensTest.text(home, R.id.low_diet_btn));
		assertEquals("Annuaire", ScreensTest.text(home, R.id.directory_btn));
	}

	@Test
	public void noNameSavedPromptsForSettings() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// With no full name saved, setup alone has opened the dialog.
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Info:", shadowOf(info).getTitle());
		info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog delivers its button click through a handler message, so the main looper must
		// run before the started activity is recorded.
		ShadowLooper.idleMainLooper();
		assertEquals(PreferencesActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		prefs.edit().putString("full_name", "Ann Lee").commit();
		// Reset drops the first dialog, so the null check below only sees a dialog from the second
		// activity.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void buttonsOpenTheirScreens() {
		prefs.edit().putString("full_name", "Ann Lee").putString("lang", "English").commit();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Buttons and expected screens are matched by index, so both arrays must keep the same
		// length and order.
		int[] buttons = { R.id.low_diet_btn, R.id.clear_diet_btn, R.id.instructions_btn, R.id.directory_btn, R.id.schedule_btn };
		Class<?>[] screens = { LowDietActivity.class, FullImageActivity.class, InstructionsActivity.class,
				DirectoryActivity.class, ScheduleActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			Intent started = ScreensTest.click(home, buttons[i], screens[i]);
			// Only the clear-diet button carries extras: image id 2 and the saved language.
			if (screens[i] == FullImageActivity.class) {
				assertEquals(2, started.getIntExtra("id", 0));
				assertEquals("English", started.getStringExtra("l"));
			}
		}
		// No button started more than the one activity its click consumed.
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
