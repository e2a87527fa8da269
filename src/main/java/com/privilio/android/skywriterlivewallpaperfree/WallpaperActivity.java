/*
 * Runs an AndEngine live wallpaper that draws a sky background, clouds drifting across it and
 * smoke trails drawn by touch or scroll. The engine calls onCreateEngineOptions to size the camera
 * to the screen, then onCreateResources to load every texture, then onCreateScene, which reads
 * settings through loadSaves, builds the background and registers the touch listener and a
 * per-frame update handler. The update handler advances a four-stage crossfade between background
 * layers and spawns clouds on a frame count. Touch and scroll call writeSky, and each smoke or
 * cloud particle system is removed by its own timer, which frees its slot in a shared counter.
 * Settings come from one private SharedPreferences file, and onResume rebuilds the scene on the
 * update thread when mSettingsChanged is set or on every third resume.
 */
package com.privilio.android.skywriterlivewallpaperfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.opengl.GLES20;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.BlendFunctionParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ColorParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.IGameInterface;

public class WallpaperActivity extends BaseLiveWallpaperService {

	public static final String PREF_FILE_NAME = "PrefFile";
	/**
	 * These defaults are replaced by the display's pixel size in onCreateEngineOptions before any
	 * sprite is built, so backgrounds and cloud heights use the real screen size.
	 */
	private static int CAMERA_WIDTH = 480;
	private static int CAMERA_HEIGHT = 720;
	private Camera mCamera;
	private BitmapTextureAtlas mCloudOneAtlas;
	private BitmapTextureAtlas mNightAtlas;
	private BitmapTextureAtlas mSunRiseAtlas;
	private BitmapTextureAtlas mDayAtlas;
	private BitmapTextureAtlas mSunSetAtlas;
	private ITextureRegion mCloudOneRegion;
	private ITextureRegion mSky;
	private ITextureRegion mSunRise;
	private ITextureRegion mSunSet;
	private ITextureRegion mDaytime;
	private Sprite mDay;
	private Sprite mskies;
	private Sprite msunSet;
	private Sprite msunRise;
	private BitmapTextureAtlas mCloudThreeAtlas;
	private ITextureRegion mCloudThreeRegion;
	private BitmapTextureAtlas mCloudFourAtlas;
	private ITextureRegion mCloudFourRegion;
	private BitmapTextureAtlas mCloudFiveAtlas;
	private ITextureRegion mCloudFiveRegion;
	private BitmapTextureAtlas mCloudTwoAtlas;
	private ITextureRegion mCloudTwoRegion;
	private BitmapTextureAtlas mBitmapTextureAtlas;
	private ITextureRegion mParticleTextureRegion;
	private Scene scene;
	float newX;
	/**
	 * Counts resumes that happen without a settings change; onResume resets it after every third.
	 */
	private int timesReloaded;
	private int maxParticles;
	private boolean enableDayNight;
	private boolean blendSmoke;
	private boolean useCloudColors;
	private boolean blendClouds;
	private boolean usePresetColor;
	protected boolean canScroll;
	private boolean canTouch;
	private Boolean spawnClouds;
	/**
	 * Number of live smoke systems: writeSky increments it and each system's timer decrements it.
	 */
	private int smokeSystems;
	/**
	 * Number of update calls a background stage holds before its crossfade starts; loadSaves sets
	 * it to dayLength × 100, so the default of 7 gives 700 calls.
	 */
	private int timeForStage = 500;
	private int timetoChange;
	/**
	 * Fade counters out of 255 for the incoming (alpha1) and outgoing (alpha2) layer; each stage
	 * end resets them to 1 and 254.
	 */
	private int alpha1 = 1;
	private int alpha2 = 254;
	private SharedPreferences mSharedPreferences;
	private int timePassed = 0;
	/**
	 * Counted in update calls, not seconds: loadSaves sets it to cloudDelay × 100, so the default
	 * of 30 waits 3000 calls between clouds.
	 */
	private int cloudTime;
	/**
	 * Stage index 0 to 3 of the day-night cycle, saved after each stage so a reload resumes at the
	 * same stage.
	 */
	private int dayTime = 0;
	/**
	 * Lifetime in seconds of each smoke system, used for its expiry, its timer and its scale,
	 * alpha and color modifiers.
	 */
	private float cloudLength;
	/**
	 * Picks the single background, 1 to 4, when the day-night cycle is off.
	 */
	private int dayChosen;
	/**
	 * Picked colors scaled to 0 to 1 by loadSaves, then copied into the smoke start and end colors
	 * R1 to B2.
	 */
	private float BGR;
	private float BGG;
	private float BGB;
	private float BGR1;
	private float BGG1;
	private float BGB1;
	private float BGR2;
	private float BGG2;
	private float BGB2;
	private float CR;
	private float CG;
	private float CB;
	private boolean getCloudTime = true;
	private boolean useSingleColor = false;
	private boolean useDualColors;
	/**
	 * Smoke color at birth (R1, G1, B1) and at half its life (R2, G2, B2).
	 */
	private float R1;
	private float G1;
	private float B1;
	private float R2;
	private float G2;
	private float B2;
	private boolean notChanging = true;
	/**
	 * Static, so it is shared by every instance; when true, the next onResume reloads the scene
	 * and clears it.
	 */
	protected static boolean mSettingsChanged = false;
	private int maxClouds;
	private int cloudSystems;

	/**
	 * Returns fullscreen options with sensor landscape orientation and a ratio policy that keeps
	 * the camera's aspect ratio when the surface is scaled.
	 */
	public EngineOptions onCreateEngineOptions() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		display.getMetrics(displaymetrics);

		// Overwriting the static fields here means attachBackground and attachCloud later read the
		// real screen size.
		CAMERA_WIDTH = displaymetrics.widthPixels;
		CAMERA_HEIGHT = displaymetrics.heightPixels;
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		return new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// Each background gets its own atlas with its region at 0,0; attachBackground later
		// stretches each region to the camera size.
		mSunRiseAtlas = new BitmapTextureAtlas(
				this.getTextureManager(), 480, 720);

		mSunRise = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mSunRiseAtlas, this, "sunrise.png", 0, 0);
		mSunRiseAtlas.load();

		mSunSetAtlas = new BitmapTextureAtlas(
				this.getTextureManager(), 480, 720);

		mSunSet = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mSunSetAtlas, this, "sunset.png", 0, 0);
		mSunSetAtlas.load();

		mDayAtlas = new BitmapTextureAtlas(
				this.getTextureManager(), 480, 720);

		mDaytime = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mDayAtlas, this, "day.png", 0, 0);
		mDayAtlas.load();

		// The particle and cloud textures use premultiplied-alpha bilinear filtering, so their
		// soft edges are smoothed when scaled.
		this.mBitmapTextureAtlas = new BitmapTextureAtlas(
				this.getTextureManager(), 32, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mParticleTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this,
						"smokeparticle.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		this.mCloudOneAtlas = new BitmapTextureAtlas(this.getTextureManager(), 256,
				256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mCloudOneRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mCloudOneAtlas, this, "cloud1.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(mCloudOneAtlas);

		this.mCloudTwoAtlas = new BitmapTextureAtlas(this.getTextureManager(),
				512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mCloudTwoRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mCloudTwoAtlas, this, "cloud2.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(mCloudTwoAtlas);

		this.mCloudThreeAtlas = new BitmapTextureAtlas(
				this.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mCloudThreeRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mCloudThreeAtlas, this, "cloud3.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(mCloudThreeAtlas);

		this.mCloudFiveAtlas = new BitmapTextureAtlas(this.getTextureManager(),
				512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mCloudFiveRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mCloudFiveAtlas, this, "cloud5.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(mCloudFiveAtlas);

		this.mCloudFourAtlas = new BitmapTextureAtlas(this.getTextureManager(),
				512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mCloudFourRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mCloudFourAtlas, this, "cloud4.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(mCloudFourAtlas);

		mNightAtlas = new BitmapTextureAtlas(
				this.getTextureManager(), 920, 720);

		mSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mNightAtlas, this, "night.png", 0, 0);
		mNightAtlas.load();
		// Tells the engine that resources are ready, which lets it go on to onCreateScene.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		this.scene = new Scene();

		// loadSaves must run first, since attachBackground reads enableDayNight, dayTime and
		// dayChosen, and the listeners read canTouch and maxParticles.
		loadSaves();
		attachBackground();
		loadScrollListener();

		scene.setOnSceneTouchListener(new IOnSceneTouchListener() {
			@Override
			public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
				if (canTouch) {
					// maxParticles caps the live smoke systems, not particles, so it limits how many
					// smoke trails exist at once.
					if (smokeSystems < maxParticles) {
						writeSky(pSceneTouchEvent.getX(),pSceneTouchEvent.getY());
					}
				}
				// Returning true consumes every touch, even when drawing is off or the cap is
				// reached.
				return true;
			}
		});

		scene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(float secondsElapsed) {
				// Both the fade and cloud spawning advance one step per call, so their speed
				// follows the frame rate rather than secondsElapsed.
				if (enableDayNight) {
					daytoNight();
				}
				if (spawnClouds) {
					timePassed++;
					// timePassed resets even when attachCloud declines at its cap, so the next try
					// waits a full interval.
					if (timePassed > cloudTime) {
						attachCloud();
						getCloudTime = true;
						timePassed = 0;
					}
				}
			}

			@Override
			public void reset() {
			}
		});
		pOnCreateSceneCallback.onCreateSceneFinished(scene);
	}

	/**
	 * Holds each stage for timeForStage calls, then crossfades one pair of layers per stage: stage
	 * 0 fades mskies in and msunRise out, stage 1 msunRise in and mDay out, stage 2 mDay in and
	 * msunSet out, stage 3 msunSet in and mskies out, then back to stage 0.
	 */
	public void daytoNight() {
		timetoChange = timetoChange + 1;
		// timetoChange keeps rising during the crossfade, so this stays true until the stage end
		// resets it; with the default of 700, fading starts on the 701st call.
		if (timetoChange > timeForStage && notChanging) {
			// Each stage raises alpha1 from 1 toward 255 on the incoming layer while alpha2 falls
			// from 254 on the outgoing one, both given to setAlpha out of 255. The stage ends once
			// alpha1 >= 254 and alpha2 <= 2, so a crossfade takes about 253 frames.
			if (dayTime == 0) {
				if (alpha1 < 255) {
					alpha1++;
					mskies.setAlpha(alpha1 / 255f);
				}
				if (alpha2 > 1) {
					alpha2--;
					msunRise.setAlpha(alpha2 / 255f);
				}
				if (alpha1 >= 254 && alpha2 <= 2) {
					dayTime = 1;
					alpha2 = 254;
					alpha1 = 1;
					timetoChange = 0;
					// Stores the new stage so a reload resumes it.
					saveTimeandAlpha();
				}
			}
			// These are separate ifs, not else-ifs, so when stage 0 ends in this call, stage 1
			// also takes its first step here, taking alpha1 to 2 and alpha2 to 253.
			if (dayTime == 1) {
				if (alpha1 < 255) {
					alpha1++;
					msunRise.setAlpha(alpha1 / 255f);
				}
				if (alpha2 > 1) {
					alpha2--;
					mDay.setAlpha(alpha2 / 255f);
				}
				if (alpha1 >= 254 && alpha2 <= 2) {
					dayTime = 2;
					alpha2 = 254;
					alpha1 = 1;
					timetoChange = 0;
					saveTimeandAlpha();
				}

			}
			if (dayTime == 2) {
				if (alpha1 < 255) {
					alpha1++;
					mDay.setAlpha(alpha1 / 255f);
				}
				if (alpha2 > 1) {
					alpha2--;
					msunSet.setAlpha(alpha2 / 255f);
				}
				if (alpha1 >= 254 && alpha2 <= 2) {
					dayTime = 3;
					alpha2 = 254;
					alpha1 = 1;
					timetoChange = 0;
					saveTimeandAlpha();
				}

			}
			if (dayTime == 3) {
				if (alpha1 < 255) {
					alpha1++;
					msunSet.setAlpha(alpha1 / 255f);
				}
				if (alpha2 > 1) {
					alpha2--;
					mskies.setAlpha(alpha2 / 255f);
				}
				if (alpha1 >= 254 && alpha2 <= 2) {
					dayTime = 0;
					alpha2 = 254;
					alpha1 = 1;
					timetoChange = 0;
					saveTimeandAlpha();
				}

			}
		}
	}
	/**
	 * nextInt(5) + 1 gives 1 to 5, and each value maps to one region, so the result is never null
	 * and each cloud image is equally likely.
	 */
	public ITextureRegion getCloud() {
		Random rand = new Random();
		int cloudtopick = rand.nextInt(5) + 1;
		ITextureRegion cloudRegion = null;
		if (cloudtopick == 1) {
			cloudRegion = this.mCloudOneRegion;
		}
		if (cloudtopick == 2) {
			cloudRegion = this.mCloudTwoRegion;
		}
		if (cloudtopick == 3) {
			cloudRegion = this.mCloudThreeRegion;
		}
		if (cloudtopick == 4) {
			cloudRegion = this.mCloudFourRegion;
		}
		if (cloudtopick == 5) {
			cloudRegion = this.mCloudFiveRegion;
		}
		return cloudRegion;
	}

	/**
	 * Adds one cloud as a single-particle system and schedules its removal, skipping silently when
	 * maxClouds clouds are alive.
	 */
	public void attachCloud() {
		// cloudSystems counts the clouds still alive. It is decremented by the 50.5 s timer, which
		// matches the particle expiry time.
		if (cloudSystems < maxClouds) {
			cloudSystems++;
			Random rand = new Random();
			// Random start height from 0 to CAMERA_HEIGHT − 1.
			int cloudY = rand.nextInt(CAMERA_HEIGHT);

			// Clouds start off-screen to the left at a random height
			final SpriteParticleSystem particleSystem = new SpriteParticleSystem(
					new PointParticleEmitter(-532f, cloudY), 6f, 10f, 1,
					getCloud(), this.getVertexBufferObjectManager());

			// The system's cap of one particle means it shows a single cloud. At 1.7 to 3.5 px/s
			// plus 1.2 px/s², it moves roughly 1616 to 1707 px in 50.5 s, so from x = −532 it ends
			// near x = 1084 to 1175.
			particleSystem.addParticleInitializer(new VelocityParticleInitializer<Sprite>(1.7f, 3.5f, 0, 0));
			particleSystem.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(1.2f, 0));
			particleSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(50.5f));
			if (useCloudColors) {
				// From and to values are equal, so the tint is constant for the whole life; the
				// default CR of 10 becomes about 0.039 after loadSaves.
				particleSystem.addParticleModifier(new ColorParticleModifier<Sprite>(0.0f, 50.5f, CR, CR, CG, CG, CB, CB));
			}
			if (blendClouds) {
				// GL_SRC_ALPHA with GL_ONE blends additively, so the cloud brightens whatever lies
				// beneath it.
				particleSystem.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(
						GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
			}
			scene.attachChild(particleSystem);
			// When the cloud's life ends, the timer detaches its system and frees its slot.
			scene.registerUpdateHandler(new TimerHandler(50.5f,
					new ITimerCallback() {
					@Override
						public void onTimePassed(
								final TimerHandler pTimerHandler) {
							particleSystem.detachSelf();
							cloudSystems--;
							// Unregistering itself makes each timer fire once.
							scene.unregisterUpdateHandler(pTimerHandler);
						}

					}));
		}
	}

	/**
	 * Builds four new full-screen sprites on each call. With the cycle on, all four are attached
	 * in this order, so later ones are drawn over earlier ones, and the alphas are set to the
	 * start of the saved stage: the incoming layer at 1/255 and the rest at 251/255. This matches
	 * the 1 and 254 counters that daytoNight resumes from.
	 */
	public void attachBackground() {

		this.mDay = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, this.mDaytime,
				this.mEngine.getVertexBufferObjectManager());
		this.mskies = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, this.mSky,
				this.mEngine.getVertexBufferObjectManager());
		this.msunSet = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
				this.mSunSet, this.mEngine.getVertexBufferObjectManager());
		this.msunRise = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
				this.mSunRise, this.mEngine.getVertexBufferObjectManager());

		if (enableDayNight) {
			this.scene.attachChild(mskies);
			this.scene.attachChild(msunRise);
			this.scene.attachChild(mDay);
			this.scene.attachChild(msunSet);
			if (dayTime == 0) {
				// Alphas count out of 255 here too: 1 leaves a layer nearly clear, 251 nearly
				// opaque.
				this.mskies.setAlpha(1f / 255);
				this.mDay.setAlpha(251f / 255);
				this.msunRise.setAlpha(251f / 255);
				this.msunSet.setAlpha(251f / 255);
			}
			if (dayTime == 1) {
				this.mDay.setAlpha(251f / 255);
				this.mskies.setAlpha(251f / 255);
				this.msunRise.setAlpha(1f / 255);
				this.msunSet.setAlpha(251f / 255);
			}
			if (dayTime == 2) {
				this.mDay.setAlpha(251f / 255);
				this.mskies.setAlpha(1f / 255);
				this.msunRise.setAlpha(251f / 255);
				this.msunSet.setAlpha(251f / 255);
			}
			if (dayTime == 3) {
				this.mDay.setAlpha(251f / 255);
				this.mskies.setAlpha(251f / 255);
				this.msunRise.setAlpha(251f / 255);
				this.msunSet.setAlpha(1f / 255);
			}
		}
		// With the cycle off, only one layer is attached; a dayChosen outside 1 to 4 leaves the
		// scene without a background.
		if (!enableDayNight) {
			if (dayChosen == 1) {
				this.scene.attachChild(mskies);
			}
			if (dayChosen == 2) {
				this.scene.attachChild(msunRise);
			}
			if (dayChosen == 3) {
				this.scene.attachChild(mDay);
			}
			if (dayChosen == 4) {
				this.scene.attachChild(msunSet);
			}
		}
	}

	/**
	 * Acts only when all four sprites exist, which holds after attachBackground has run; the
	 * detaches are queued through removeSprite, while dispose runs at once.
	 */
	public void detachBackground() {
		try {
			if (mskies != null && msunSet != null && mDay != null
					&& msunRise != null) {
				this.removeSprite(mskies);
				this.removeSprite(msunSet);
				this.removeSprite(mDay);
				this.removeSprite(msunRise);

				this.mskies.dispose();
				this.msunSet.dispose();
				this.mDay.dispose();
				this.msunRise.dispose();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Defers detachSelf to the update thread, so the parent's child list does not change while the
	 * engine is iterating it.
	 */
	public void removeSprite(final Sprite sprite) {
		mEngine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				sprite.detachSelf();
			}
		});
	}
	/**
	 * Spawns one smoke puff at the touch point and schedules its removal after cloudLength
	 * seconds.
	 */
	public void writeSky(float x, float y) {
		// Counted before the system exists, so callers comparing smokeSystems with maxParticles
		// include this one on their next check.
		smokeSystems++;
		PointParticleEmitter particleEmitter = new PointParticleEmitter(
				x, y);
		final SpriteParticleSystem particleSystem = new SpriteParticleSystem(
				particleEmitter, 30f, 30f, 1, mParticleTextureRegion,
				getVertexBufferObjectManager());

		if (blendSmoke) {
			particleSystem.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(
					GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
		}
		// With one particle per system, the puff drifts right at 0.4 px/s and gains 1 px/s every
		// second.
		particleSystem.addParticleInitializer(new VelocityParticleInitializer<Sprite>(.4f, .4f, 0, 0));
		particleSystem.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(1f, 0));
		particleSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(cloudLength));
		// Over the life, scale grows from 1 to 1.5 and alpha falls from 1 to 0 starting at 0.5 s;
		// with the default of 11 s, the fade runs for 10.5 s.
		particleSystem.addParticleModifier(new ScaleParticleModifier<Sprite>(
				0, cloudLength, 1, 1.5f));
		particleSystem.addParticleModifier(new AlphaParticleModifier<Sprite>(
				0.5f, cloudLength, 1, 0));
		// The color moves from the start color to the end color over the first half of the life,
		// which is 5.5 s with the default of 11.
		particleSystem.addParticleModifier(new ColorParticleModifier<Sprite>(
				0, cloudLength / 2, R1, R2, G1, G2, B1, B2));
		scene.attachChild(particleSystem);

		// After cloudLength seconds spawning stops and the system is disposed and detached, which
		// releases its slot in smokeSystems.
		scene.registerUpdateHandler(new TimerHandler(cloudLength,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						try {
							particleSystem.setParticlesSpawnEnabled(false);
							particleSystem.dispose();
							particleSystem.detachSelf();
						} catch (Exception e) {
						}

						// Decremented outside the try, so the slot is released even when cleanup
						// throws.
						smokeSystems--;
						scene.unregisterUpdateHandler(pTimerHandler);
					}

				}));
	}

	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		// Nothing is added here, because onCreateScene already builds the whole scene.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * daytoNight calls this just after resetting alpha1 and alpha2, so it stores 1 and 254 with
	 * the new stage; commit writes synchronously.
	 */
	public void saveTimeandAlpha() {
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = settings.edit();
		prefEditor.putBoolean("spawnClouds", spawnClouds);
		prefEditor.putInt("alphaOne", alpha1);
		prefEditor.putInt("alphaTwo", alpha2);
		prefEditor.putInt("dayTime", dayTime);
		prefEditor.commit();
	}

	/**
	 * Reads every setting with a default and derives the working values; it is run again by
	 * reloadOnUpdateThread to apply changed settings.
	 */
	public void loadSaves() {

		mSharedPreferences = getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE);
		canTouch = mSharedPreferences.getBoolean("canTouch", true);
		canScroll = mSharedPreferences.getBoolean("canScroll", true);
		useDualColors = mSharedPreferences.getBoolean("useDualColors", false);
		useSingleColor = mSharedPreferences.getBoolean("useSingleColor", false);
		spawnClouds = mSharedPreferences.getBoolean("spawnClouds", true);
		blendSmoke = mSharedPreferences.getBoolean("blendSmoke", true);
		blendClouds = mSharedPreferences.getBoolean("blendClouds", false);
		enableDayNight = mSharedPreferences.getBoolean("enableDayNight", true);
		dayTime = mSharedPreferences.getInt("dayTime", 0);
		alpha1 = mSharedPreferences.getInt("alphaOne", 1);
		alpha2 = mSharedPreferences.getInt("alphaTwo", 254);
		try {
			// Clears the scene so attachBackground can attach fresh sprites; any failure is
			// ignored.
			scene.detachChildren();
		} catch (Exception e) {
		}
		maxClouds = mSharedPreferences.getInt("maxClouds", 5);
		dayChosen = mSharedPreferences.getInt("dayPicked", 1);
		cloudTime = mSharedPreferences.getInt("cloudDelay", 30);
		// Multiplying by 100 turns the setting into update calls; the default of 30 gives 3000.
		cloudTime = cloudTime * 100;
		timeForStage = mSharedPreferences.getInt("dayLength", 7);
		timeForStage = timeForStage * 100;
		cloudLength = mSharedPreferences.getInt("cloudLength", 11);
		maxParticles = mSharedPreferences.getInt("maxParticles", 500);
		BGR = mSharedPreferences.getInt("r", 0);
		BGG = mSharedPreferences.getInt("g", 0);
		BGB = mSharedPreferences.getInt("b", 0);
		BGR1 = mSharedPreferences.getInt("r1", 0);
		BGG1 = mSharedPreferences.getInt("g1", 0);
		BGB1 = mSharedPreferences.getInt("b1", 0);
		BGR2 = mSharedPreferences.getInt("r2", 0);
		BGG2 = mSharedPreferences.getInt("g2", 0);
		BGB2 = mSharedPreferences.getInt("b2", 0);
		CR = mSharedPreferences.getInt("cr", 10);
		CG = mSharedPreferences.getInt("cg", 10);
		CB = mSharedPreferences.getInt("cb", 10);
		// Stored colors are 0 to 255 ints, and the float fields make this a float division, so 10
		// becomes about 0.039.
		CR = CR / 255;
		CG = CG / 255;
		CB = CB / 255;
		BGR = BGR / 255;
		BGG = BGG / 255;
		BGB = BGB / 255;
		BGR1 = BGR1 / 255;
		BGG1 = BGG1 / 255;
		BGB1 = BGB1 / 255;
		BGR2 = BGR2 / 255;
		BGG2 = BGG2 / 255;
		BGB2 = BGB2 / 255;
		usePresetColor = mSharedPreferences.getBoolean("usePresetColors", true);
		useCloudColors = mSharedPreferences.getBoolean("useCloudColors", false);
		if (useSingleColor) {
			R1 = BGR;
			G1 = BGG;
			B1 = BGB;
			R2 = BGR;
			G2 = BGG;
			B2 = BGB;
		}
		// Checked after the single color, so dual colors win when both flags are set.
		if (useDualColors) {
			R1 = BGR1;
			G1 = BGG1;
			B1 = BGB1;
			R2 = BGR2;
			G2 = BGG2;
			B2 = BGB2;
		}
		// With neither option set, both ends are white, so the smoke keeps its texture's own
		// color.
		if (!useDualColors && !useSingleColor) {
			R1 = 1f;
			R2 = 1f;
			B1 = 1f;
			B2 = 1f;
			G1 = 1f;
			G2 = 1f;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// After a configuration change such as rotation, the scroll listener is replaced with a
		// fresh instance.
		super.onConfigurationChanged(newConfig);
		this.unloadScrollListener();
		this.loadScrollListener();
	}

	public void unloadScrollListener() {
		try {
			this.mScrollDetectorListener = null;
		} catch (Exception e) {
		}
	}

	public void loadScrollListener() {
		// Only ACTION_MOVE draws, and it uses the same maxParticles cap as touches, gated by
		// canScroll instead of canTouch.
		this.mScrollDetectorListener = new IScrollDetectorListener() {
			private int touches;

			@Override
			public void onScroll(MotionEvent pEvent, float pDistanceX, float pDistanceY) {
			Log.d("engine","SCROLL");
				switch (pEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:

					break;
				case MotionEvent.ACTION_MOVE:
					if (canScroll) {
						if (smokeSystems < maxParticles) {
							writeSky(pEvent.getX(),pEvent.getY());
						}
					}
					Log.d("andengine", "move");
						break;
				case MotionEvent.ACTION_UP:
					break;
				}
			}
		};

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!mSettingsChanged) {
			timesReloaded++;
			if (timesReloaded >= 3) {
				this.timesReloaded = 0;
				reloadOnUpdateThread();
			}
		}
		if (mSettingsChanged) {
			reloadOnUpdateThread();
			// Cleared after the reload is queued, so one settings change triggers one reload.
			mSettingsChanged = false;
		}
	}

	// The scene is rebuilt on the update thread, so it is not changed while it is drawn.
	private void reloadOnUpdateThread() {
		mEngine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				loadSaves();
				attachBackground();
			}
		});
	}

}
