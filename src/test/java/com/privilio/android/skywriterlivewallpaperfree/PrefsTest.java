/*
 * Opens the settings activity under Robolectric and checks it against the private preferences
 * file. It covers the states it shows, the rating prompt on the sixth opening, what the save and
 * cancel dialogs write, the pro-only prompts, the store, email and more-apps links, and the colour
 * picker. Each test opens a fresh activity with open(). dialog() and press() find the latest
 * dialog, check its title and button label, click, and drain the main looper so the click's posted
 * work has run before the assertions.
 */
package com.privilio.android.skywriterlivewallpaperfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

	private SharedPreferences saved;
	private Prefs prefs;

	@Before
	public void setUp() {
		// The flag is static, so it keeps its value between tests unless cleared here.
		WallpaperActivity.mSettingsChanged = false;
		saved = RuntimeEnvironment.getApplication().getSharedPreferences(Prefs.PREF_FILE_NAME, Context.MODE_PRIVATE);
	}

	private void open() {
		prefs = Robolectric.setupActivity(Prefs.class);
	}

	private boolean checked(String key) {
		return ((CheckBoxPreference) prefs.findPreference(key)).isChecked();
	}

	private void click(String key) {
		prefs.findPreference(key).performClick(prefs.getPreferenceScreen());
	}

	/**
	 * Fails unless the latest dialog is still showing and carries the given title, so a stale or
	 * dismissed dialog is not mistaken for the expected one.
	 */
	private static AlertDialog dialog(String title) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private static void press(AlertDialog dialog, int button, String label) {
		assertEquals(label, dialog.getButton(button).getText().toString());
		dialog.getButton(button).performClick();
		// Button handlers may post work to the main looper; idling it makes their effects visible
		// to the asserts that follow.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent started() {
		return shadowOf(prefs).getNextStartedActivity();
	}

	@Test
	public void openingShowsSavedStatesAndTheSixthShowsTheRatingPrompt() {
		open();
		assertTrue(checked("spawn_clouds") && checked("scrolluse") && checked("touchuse"));
		assertFalse(checked("daynight"));
		assertTrue(prefs.findPreference("day_type").isEnabled());
		assertNull(ShadowAlertDialog.getLatestDialog());

		// The checkbox keys differ from the saved keys, for example spawn_clouds on screen against
		// spawnClouds in the file. With the counter at 4, the next opening makes it 5 with no
		// dialog and the one after makes it 6, and that opening shows the prompt.
		saved.edit().putBoolean("spawnClouds", false).putBoolean("canTouch", false).putBoolean("blendSmoke", false)
				.putInt("ratingCounter", 4).commit();
		open();
		assertNull(ShadowAlertDialog.getLatestDialog());
		open();
		assertEquals(6, saved.getInt("ratingCounter", 0));
		assertFalse(checked("spawn_clouds") || checked("touchuse") || checked("smokeblend"));
		assertTrue(checked("scrolluse"));

		press(dialog("Thanks for Using Our Ap!"), DialogInterface.BUTTON_POSITIVE, "Sure!");
		assertEquals("market://details?id=com.privilio.android.skywriterlivewallpaperfree", started().getDataString());
	}

	@Test
	public void saveWritesTheFreeSettingsAndTheSlidersShownValues() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("cloudLength", 20).commit();
		open();
		click("touchuse");
		click("spawn_clouds");
		// Getting the view binds it, which wires the bar's listener. Progress 8 plus the slider's
		// minimum must give the 9 asserted below, so maxClouds starts at 1.
		View slider = prefs.findPreference("maxClouds").getView(null, prefs.getListView());
		((SeekBar) ((ViewGroup) slider.findViewById(R.id.seekBarPrefBarContainer)).getChildAt(0)).setProgress(8);
		prefs.onBackPressed();
		press(dialog("Save Settings"), DialogInterface.BUTTON_POSITIVE, "OK");

		assertTrue(prefs.isFinishing());
		assertTrue(WallpaperActivity.mSettingsChanged);
		assertFalse(saved.getBoolean("canTouch", true));
		assertFalse(saved.getBoolean("spawnClouds", true));
		assertTrue(saved.getBoolean("canScroll", false));
		assertEquals(9, saved.getInt("maxClouds", 0));
		assertEquals(20, saved.getInt("cloudLength", 0));
		// Sliders never touched still save the value they show, here their defaults.
		assertEquals(500, saved.getInt("maxParticles", 0));
		assertEquals(7, saved.getInt("dayLength", 0));
		assertEquals(30, saved.getInt("cloudDelay", 0));
	}

	@Test
	public void cancelClosesAndWritesNothing() {
		open();
		click("touchuse");
		prefs.onBackPressed();
		press(dialog("Save Settings"), DialogInterface.BUTTON_NEGATIVE, "Cancel");

		assertTrue(prefs.isFinishing());
		// Cancel leaves the private file without even the toggled canTouch key.
		assertFalse(saved.contains("canTouch"));
		assertFalse(WallpaperActivity.mSettingsChanged);
	}

	@Test
	public void proEntriesShowTheProPromptAndUnlockNothing() {
		open();
		for (String key : new String[] { "proonly", "proonly1", "proonly2", "proonly3", "daynight", "usecloudcolors",
				"usecustomsinglecolors", "usecustomcolorcombination", "cloudblend", "smokeblend" }) {
			ShadowAlertDialog.reset();
			click(key);
			dialog("Pro Feature Only");
		}
		((ListPreference) prefs.findPreference("day_type")).getOnPreferenceChangeListener()
				.onPreferenceChange(prefs.findPreference("day_type"), "3");
		press(dialog("Pro Feature Only"), DialogInterface.BUTTON_POSITIVE, "Yes!");
		assertEquals("market://details?id=com.privilio.android.skywriterlivewallpaperpro", started().getDataString());

		// Save is called directly, so this checks that none of the pro-only keys are written even
		// after the prompts above.
		prefs.Save();
		for (String key : new String[] { "enableDayNight", "dayPicked", "useCloudColors", "useSingleColor",
				"useDualColors", "cr", "r", "r1" }) {
			assertFalse(key, saved.contains(key));
		}
	}

	@Test
	public void moreAppsConfirmsThenOpensTheDeveloperPage() {
		open();
		click("moreapps");
		press(dialog("You're about to leave this app!"), DialogInterface.BUTTON_POSITIVE, "Go!");

		assertEquals("https://play.google.com/store/apps/developer?id=Brightfield+Studio", started().getDataString());
	}

	@Test
	public void emailOpensAMailChooserOrToastsWithoutAMailApp() {
		open();
		click("email");
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("message/rfc822", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());

		// With activity checking on, Robolectric throws when no activity can take the intent,
		// which sends click("email") down the no-mail-app path and its toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click("email");
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Clicking the entry opens the picker; the dialog comes from the preference itself, so any
	 * earlier dialog cannot be returned by mistake.
	 */
	private AlertDialog openColorPicker() {
		ShadowAlertDialog.reset();
		click("cloudcolor");
		return (AlertDialog) ((DialogPreference) prefs.findPreference("cloudcolor")).getDialog();
	}

	@Test
	public void colorPickerStoresThePickedColourOnOkAndNothingUnpicked() {
		SharedPreferences store = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		open();
		// An OK with nothing picked must leave color4 absent.
		press(openColorPicker(), DialogInterface.BUTTON_POSITIVE, "OK");
		assertFalse(store.contains("color4"));

		AlertDialog picker = openColorPicker();
		pick(picker, 190);
		press(picker, DialogInterface.BUTTON_POSITIVE, "OK");

		// Straight below the drawn centre is a quarter turn: three quarters from magenta to blue.
		assertEquals(0xff4000ff, store.getInt("color4", 0));
		assertEquals(0xff4000ff, store.getInt("cloudcolor", 0));

		// A colour picked and cancelled is not what a later untouched OK stores.
		picker = openColorPicker();
		pick(picker, 10);
		press(picker, DialogInterface.BUTTON_NEGATIVE, "Cancel");
		press(openColorPicker(), DialogInterface.BUTTON_POSITIVE, "OK");
		assertEquals(0xff4000ff, store.getInt("color4", 0));
	}

	/**
	 * A down and an up at one point, with the same event time, stand for a single tap on the
	 * picker's view.
	 */
	private static void pick(AlertDialog picker, float y) {
		View ring = shadowOf(picker).getView();
		float x = ring.getRootView().getWidth() / 2f - 16;
		long now = SystemClock.uptimeMillis();
		ring.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		ring.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}
}
