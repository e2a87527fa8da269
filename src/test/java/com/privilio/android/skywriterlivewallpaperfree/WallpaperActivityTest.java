/*
 * Checks the wallpaper service against the private preferences file under Robolectric. Each test
 * seeds the file, then show() creates the service and makes a new engine visible. touch() feeds
 * motion events and frames() advances the main looper clock. layers() and particles() read the
 * scene's sprites and particle systems, which tell what was drawn from which asset. resume() hides
 * and reshows the engine and runs a short span of frames, exercising the reload on visibility.
 */
package com.privilio.android.skywriterlivewallpaperfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Drives WallpaperActivity as the Android host does: service created, engine shown, touches, frames. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

	private SharedPreferences saved;
	private WallpaperActivity wallpaper;
	private WallpaperService.Engine engine;

	@Before
	public void setUp() {
		// Static across tests; cleared so one test's save does not make another reload.
		WallpaperActivity.mSettingsChanged = false;
		saved = RuntimeEnvironment.getApplication()
				.getSharedPreferences(WallpaperActivity.PREF_FILE_NAME, Context.MODE_PRIVATE);
	}

	private void show() {
		wallpaper = Robolectric.setupService(WallpaperActivity.class);
		engine = wallpaper.onCreateEngine();
		engine.onVisibilityChanged(true);
	}

	private void resume() {
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		// A short span of frames lets work posted on becoming visible again, such as a reload,
		// take effect.
		frames(0.02);
	}

	private static void frames(double seconds) {
		// Time goes in whole milliseconds: 2.1 s becomes 2100 ms and 0.02 s becomes 20 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private Scene scene() {
		return wallpaper.getEngine().getScene();
	}

	/** "asset alpha" for each background layer, bottom first, alpha out of 255. */
	private List<String> layers() {
		List<String> layers = new ArrayList<String>();
		for (int i = 0; i < scene().getChildCount(); i++) {
			if (scene().getChildByIndex(i) instanceof Sprite) {
				Sprite layer = (Sprite) scene().getChildByIndex(i);
				// Alpha runs from 0 to 1, so it is scaled to 255 and rounded; an alpha of 1 shows
				// as 255.
				layers.add(layer.getTextureRegion() + " " + Math.round(layer.getAlpha() * 255));
			}
		}
		return layers;
	}

	private List<SpriteParticleSystem> particles(String asset) {
		List<SpriteParticleSystem> systems = new ArrayList<SpriteParticleSystem>();
		for (int i = 0; i < scene().getChildCount(); i++) {
			Entity child = scene().getChildByIndex(i);
			if (child instanceof SpriteParticleSystem
					&& ((SpriteParticleSystem) child).getTextureRegion().toString().startsWith("gfx/" + asset)) {
				systems.add((SpriteParticleSystem) child);
			}
		}
		return systems;
	}

	@Test
	public void startBuildsTheSavedStageFromTheAssetsAtDisplaySize() {
		// With the stage saved as 3, the sunset layer is nearly hidden at 1 while the three below
		// it are nearly opaque at 251.
		saved.edit().putInt("dayTime", 3).commit();
		show();

		DisplayMetrics display = wallpaper.getResources().getDisplayMetrics();
		assertEquals(display.widthPixels, wallpaper.getEngine().getEngineOptions().getCamera().getWidth(), 0);
		assertEquals(display.heightPixels, wallpaper.getEngine().getEngineOptions().getCamera().getHeight(), 0);
		assertEquals(List.of("gfx/night.png 251", "gfx/sunrise.png 251", "gfx/day.png 251", "gfx/sunset.png 1"), layers());
	}

	@Test
	public void dayNightOffShowsOnlyTheChosenLayer() {
		saved.edit().putBoolean("enableDayNight", false).putInt("dayPicked", 2).commit();
		show();

		assertEquals(List.of("gfx/sunrise.png 255"), layers());
	}

	@Test
	public void crossfadeSavesTheNextStageWhichTheNextLoadResumes() {
		// A day length of 0 makes the fade fast enough to see in a few seconds. At 3 s night is
		// still above half and sunrise below it; by 5 s stage 1 is saved, with alphaOne 1 and
		// alphaTwo 254.
		saved.edit().putInt("dayLength", 0).commit();
		show();
		frames(3);
		assertEquals(0, saved.getInt("dayTime", 0));
		float night = ((Sprite) scene().getChildByIndex(0)).getAlpha();
		float sunrise = ((Sprite) scene().getChildByIndex(1)).getAlpha();
		assertTrue(night > 0.5f && night < 1 && sunrise > 0 && sunrise < 0.5f);

		frames(2);
		assertEquals(1, saved.getInt("dayTime", 0));
		assertEquals(1, saved.getInt("alphaOne", 0));
		assertEquals(254, saved.getInt("alphaTwo", 0));

		// A fresh service reads the saved stage and alphas, so sunrise starts at 1 rather than
		// from the start of the cycle.
		show();
		assertEquals(List.of("gfx/night.png 251", "gfx/sunrise.png 1", "gfx/day.png 251", "gfx/sunset.png 251"), layers());
	}

	@Test
	public void cloudsDriftInUpToTheMaximumAndFreeASlotAfterTheirLife() {
		// No delay and a maximum of 2 give two clouds within a second. After 50 s both first
		// clouds are gone and two new ones fill their freed slots, so the count stays 2.
		saved.edit().putInt("cloudDelay", 0).putInt("maxClouds", 2).commit();
		show();
		frames(1);
		List<SpriteParticleSystem> first = particles("cloud");
		assertEquals(2, first.size());

		frames(50);
		assertEquals(2, particles("cloud").size());
		assertFalse(particles("cloud").contains(first.get(0)) || particles("cloud").contains(first.get(1)));
	}

	@Test
	public void noCloudsWhenSpawningIsOff() {
		saved.edit().putBoolean("spawnClouds", false).putInt("cloudDelay", 0).commit();
		show();
		frames(1);

		assertTrue(particles("cloud").isEmpty());
	}

	@Test
	public void touchWritesSmokeWhereItLandsUnderTheMaximumUntilItsLifeEnds() {
		// A maximum of 1 means the up at (200, 200) adds nothing past the smoke at the down point.
		// With cloudLength 2, 2.1 s is past that smoke's life.
		saved.edit().putInt("maxParticles", 1).putInt("cloudLength", 2).commit();
		show();
		touch(MotionEvent.ACTION_DOWN, 120, 80);
		touch(MotionEvent.ACTION_UP, 200, 200);

		List<SpriteParticleSystem> smoke = particles("smokeparticle");
		assertEquals(1, smoke.size());
		assertEquals(120, smoke.get(0).getParticleEmitter().getCenterX(), 0);
		assertEquals(80, smoke.get(0).getParticleEmitter().getCenterY(), 0);

		frames(2.1);
		// At the end of its life the system is disposed, stops spawning and is detached, which
		// frees the one slot for the next touch.
		assertTrue(smoke.get(0).isDisposed());
		assertFalse(smoke.get(0).isParticlesSpawnEnabled());
		assertTrue(particles("smokeparticle").isEmpty());
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		assertEquals(1, particles("smokeparticle").size());
	}

	@Test
	public void noSmokeWhenTouchAndScrollingAreOff() {
		saved.edit().putBoolean("canTouch", false).putBoolean("canScroll", false).commit();
		show();
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, 50, 10);

		assertTrue(particles("smokeparticle").isEmpty());
	}

	/**
	 * canTouch is off in both callers, so the down writes nothing and each move writes one system
	 * at the move's point: two systems, the first at x 40 and the second at y 310.
	 */
	private void assertDragWritesAlongItsPath() {
		touch(MotionEvent.ACTION_DOWN, 10, 300);
		touch(MotionEvent.ACTION_MOVE, 40, 300);
		touch(MotionEvent.ACTION_MOVE, 70, 310);
		touch(MotionEvent.ACTION_UP, 70, 310);

		List<SpriteParticleSystem> smoke = particles("smokeparticle");
		assertEquals(2, smoke.size());
		assertEquals(40, smoke.get(0).getParticleEmitter().getCenterX(), 0);
		assertEquals(310, smoke.get(1).getParticleEmitter().getCenterY(), 0);
	}

	@Test
	public void dragWritesSmokeAlongItsPath() {
		saved.edit().putBoolean("canTouch", false).commit();
		show();

		assertDragWritesAlongItsPath();
	}

	@Test
	public void dragStillWritesAfterAConfigurationChange() {
		saved.edit().putBoolean("canTouch", false).commit();
		show();
		// Drag handling must survive a configuration change, not only the first set-up.
		wallpaper.onConfigurationChanged(new Configuration());

		assertDragWritesAlongItsPath();
	}

	@Test
	public void resumeAfterSavedSettingsReloadsThemAndRebuildsTheBackground() {
		show();
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		saved.edit().putBoolean("enableDayNight", false).putInt("dayPicked", 3).putBoolean("canTouch", false)
				.putBoolean("spawnClouds", false).commit();
		// Raising the flag makes the next visibility change reload. The reload must clear the
		// flag, show only the picked day layer, remove the earlier smoke and honour the new touch
		// setting.
		WallpaperActivity.mSettingsChanged = true;
		resume();

		assertFalse(WallpaperActivity.mSettingsChanged);
		assertEquals(List.of("gfx/day.png 255"), layers());
		assertTrue(particles("smokeparticle").isEmpty());
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		assertTrue(particles("smokeparticle").isEmpty());
	}

	@Test
	public void withoutAChangeEveryThirdResumeReloads() {
		show();
		// The first resume after show() keeps the four-layer stage; only the second loads
		// dayPicked 4, which shows the sunset layer alone.
		saved.edit().putBoolean("enableDayNight", false).putInt("dayPicked", 4).commit();
		resume();
		assertEquals(4, layers().size());

		resume();
		assertEquals(List.of("gfx/sunset.png 255"), layers());
	}
}
