/*
 * Runs the wallpaper service the way a host would: creates it, makes its engine visible, and sends
 * a tap at (100, 200). It then drags along y 300 from x 40 to 120, lets three seconds of
 * main-looper time pass and prints the scene's children bottom first. Last, it opens the settings
 * activity and prints each top-level entry's title with its checkbox, list or slider state and a
 * disabled mark.
 */
package com.privilio.android.skywriterlivewallpaperfree;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.time.Duration;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: does the Android host's part and prints what the wallpaper and the
 * settings screen then show. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		WallpaperActivity wallpaper = Robolectric.setupService(WallpaperActivity.class);
		WallpaperService.Engine engine = wallpaper.onCreateEngine();
		engine.onVisibilityChanged(true);
		touch(engine, MotionEvent.ACTION_DOWN, 100, 200);
		touch(engine, MotionEvent.ACTION_UP, 100, 200);
		touch(engine, MotionEvent.ACTION_DOWN, 40, 300);
		// Moves land at x 60, 80, 100 and 120, each 20 apart.
		for (int x = 60; x <= 120; x += 20) {
			touch(engine, MotionEvent.ACTION_MOVE, x, 300);
		}
		touch(engine, MotionEvent.ACTION_UP, 120, 300);
		// Advancing the looper clock runs whatever the wallpaper scheduled in those three seconds,
		// so the printout shows the scene after frames have run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		Scene scene = wallpaper.getEngine().getScene();
		System.out.println("Wallpaper scene, camera " + wallpaper.getEngine().getEngineOptions().getCamera().getWidth()
				+ "x" + wallpaper.getEngine().getEngineOptions().getCamera().getHeight() + ", bottom first:");
		for (int i = 0; i < scene.getChildCount(); i++) {
			Entity child = scene.getChildByIndex(i);
			if (child instanceof Sprite) {
				System.out.println("  layer " + ((Sprite) child).getTextureRegion() + " alpha " + ((Sprite) child).getAlpha());
			} else {
				// Every child that is not a Sprite is taken to be a particle system; any other
				// entity type here would throw ClassCastException.
				SpriteParticleSystem system = (SpriteParticleSystem) child;
				System.out.println("  particles " + system.getTextureRegion() + " at (" + system.getParticleEmitter().getCenterX()
						+ ", " + system.getParticleEmitter().getCenterY() + ")");
			}
		}

		Prefs prefs = Robolectric.setupActivity(Prefs.class);
		System.out.println("Settings screen:");
		PreferenceScreen screen = prefs.getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			Preference entry = screen.getPreference(i);
			String state = "";
			if (entry instanceof CheckBoxPreference) {
				state = ((CheckBoxPreference) entry).isChecked() ? " [x]" : " [ ]";
			} else if (entry instanceof ListPreference) {
				state = " = " + ((ListPreference) entry).getEntry();
			} else if (entry instanceof SeekBarPreference) {
				// Reads the subclass's public static mCurrentValue by reflection, with a null
				// receiver because the field is static. A subclass without that field throws
				// NoSuchFieldException, which start() declares.
				state = " = " + entry.getClass().getField("mCurrentValue").getInt(null);
			}
			System.out.println("  " + entry.getTitle() + state + (entry.isEnabled() ? "" : " (disabled)"));
		}
	}

	private static void touch(WallpaperService.Engine engine, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}
}
