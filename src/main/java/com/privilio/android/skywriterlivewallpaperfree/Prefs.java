/*
 * Runs the wallpaper's settings screen: it loads saved values from a private preferences file into
 * fields, inflates the preference layout, copies those fields onto the checkboxes, then wires
 * change and click listeners. The scroll, touch and cloud spawning boxes update their fields when
 * toggled. Other boxes, the day type list and the extra entries open an upgrade dialog that can
 * send the user to the store. Each opening bumps a stored counter and shows a rating prompt on the
 * sixth. Pressing back asks whether to save; on OK the fields and the static values held by the
 * seek bar and color dialog preference classes are written to the file, a static flag on
 * WallpaperActivity is raised, and the screen closes.
 */
package com.privilio.android.skywriterlivewallpaperfree;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import org.andengine.util.debug.Debug;

/**
 * Implements the shared preference change callback so it can be registered in onCreate and removed
 * in onDestroy; its body is empty, so all reactions to user input go through the per-preference
 * listeners set up in onCreate.
 */
public class Prefs extends PreferenceActivity implements  OnSharedPreferenceChangeListener {

	/**
	 * Day type list, looked up once in onCreate to attach its listener; setCheckboxes looks the
	 * list up again by key rather than reading this field.
	 */
	private ListPreference dayPickedPref;
	/**
	 * Loaded by getPrefs with default true and pushed onto the cloudblend box by setCheckboxes; no
	 * listener in this class changes it.
	 */
	private boolean blendClouds;
	private boolean blendSmoke;
	/**
	 * Loaded by getPrefs, changed by the spawn_clouds listener and written by Save under
	 * "spawnClouds".
	 */
	private boolean spawnClouds;
	/**
	 * Read by getPrefs with defaults 11, 5 and 500; Save writes these keys from the seek bar
	 * classes' static values rather than from these fields.
	 */
	private int cloudLength;
	private int maxClouds;
	private int maxParticles;
	private int dayPicked;
	/**
	 * Decides in setCheckboxes whether the day night box is ticked and the day type list disabled;
	 * getPrefs does not load it, so it is still false when setCheckboxes reads it.
	 */
	private boolean enableDayNight;
	/**
	 * Gate for Save writing the r, g and b keys; if setCheckboxes finds it true together with
	 * useDualColors, it clears the dual flag so only one color mode stays ticked.
	 */
	protected boolean useSingleColor;
	private boolean useDualColors;
	/**
	 * Both load with default true, follow their checkbox listeners and are written by Save.
	 */
	private boolean canScroll;
	private boolean canTouch;
	private boolean useCloudColors;
	/**
	 * Open count as last stored by getRating; rateUs compares it with 6.
	 */
	private int rating;
	protected boolean useCustomColor;
	protected boolean usePresets;

	private PreferenceScreen prefs;
	WallpaperActivity wp;

	/**
	 * Name of the private file that getPrefs, Save and getRating share; it is a different store
	 * from the default one returned by getPreferenceManager().getSharedPreferences(), which the
	 * inflated widgets themselves write to.
	 */
	public static final String PREF_FILE_NAME = "PrefFile";

	/**
	 * Order matters: getPrefs must fill the fields before setCheckboxes copies them onto the
	 * widgets, and addPreferencesFromResource must run before any findPreference call, because
	 * findPreference returns null before inflation and the listener setup below would then throw.
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		getPrefs();
		getPreferenceManager();
		PreferenceManager.getDefaultSharedPreferences(this);

		addPreferencesFromResource(R.xml.preferences);
		// Registers for key changes on the manager's store; onDestroy removes the same
		// registration so the store keeps no reference to a finished activity.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		prefs = getPreferenceScreen();
		setCheckboxes();

		// Counts this opening and may show the rating prompt over the freshly built screen.
		rateUs();

		CheckBoxPreference spawnCloudsCB = (CheckBoxPreference) getPreferenceManager().findPreference("spawn_clouds");
		// Turns newValue into text and parses it, so Boolean.TRUE gives true and any text other
		// than "true" (case ignored) gives false; returning true lets the checkbox take the new
		// state.
		spawnCloudsCB.setOnPreferenceChangeListener(
				new OnPreferenceChangeListener() {


					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {

						Boolean toUse = Boolean.parseBoolean(newValue.toString());

						if (toUse == false) {
							spawnClouds = false;

						}
						if (toUse == true) {
							spawnClouds = true;

						}
						return true;
					}

				});

		//set of ONPREFERENCE listeners for checkboxes.
		CheckBoxPreference canScrollCB = (CheckBoxPreference) getPreferenceManager().findPreference("scrolluse");
		// Same pattern as the clouds box; the field only reaches the private file when Save runs
		// from the back dialog.
		canScrollCB.setOnPreferenceChangeListener(
				new OnPreferenceChangeListener() {


					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {

						Boolean toUse = Boolean.parseBoolean(newValue.toString());

						if (toUse == false) {
							canScroll = false;

						}
						if (toUse == true) {
							canScroll = true;

						}
						return true;
					}

				});

		CheckBoxPreference canTouchCB = (CheckBoxPreference) getPreferenceManager().findPreference("touchuse");
		canTouchCB.setOnPreferenceChangeListener(
				new OnPreferenceChangeListener() {


					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {

						Boolean toUse = Boolean.parseBoolean(newValue.toString());

						if (toUse == false) {
							canTouch = false;

						}
						if (toUse == true) {
							canTouch = true;

						}
						return true;
					}

				});

		// Both branches open the upgrade dialog, and because true is still returned the box
		// changes state while useSingleColor keeps its old value, so Save's color branch does not
		// follow this toggle.
		CheckBoxPreference singleColorCB = (CheckBoxPreference) getPreferenceManager().findPreference("usecustomsinglecolors");
		singleColorCB.setOnPreferenceChangeListener(
				new OnPreferenceChangeListener() {


					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {

						Boolean toUse = Boolean.parseBoolean(newValue.toString());

						if (toUse == false) {
							proFeatureOnly();
						}
						if (toUse == true) {
							proFeatureOnly();
						}
						return true;
					}

				});

		// Same upgrade-only listener; useCloudColors is left untouched.
		CheckBoxPreference cloudColorsCB = (CheckBoxPreference) getPreferenceManager().findPreference("usecloudcolors");
		cloudColorsCB.setOnPreferenceChangeListener(
				new OnPreferenceChangeListener() {


					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {

						Boolean toUse = Boolean.parseBoolean(newValue.toString());

						if (toUse == false) {
							proFeatureOnly();
						}
						if (toUse == true) {
							proFeatureOnly();
						}
						return true;
					}

				});

		// Same upgrade-only listener; useDualColors is left untouched.
		CheckBoxPreference dualColorsCB = (CheckBoxPreference) getPreferenceManager().findPreference("usecustomcolorcombination");
		dualColorsCB.setOnPreferenceChangeListener(
				new OnPreferenceChangeListener() {


					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {

						Boolean toUse = Boolean.parseBoolean(newValue.toString());

						if (toUse == false) {
							proFeatureOnly();

						}
						if (toUse == true) {
							proFeatureOnly();

						}
						return true;
					}

				});

		// Same upgrade-only listener for cloud blending.
		CheckBoxPreference blendCloudsCB = (CheckBoxPreference) getPreferenceManager().findPreference("cloudblend");
		blendCloudsCB.setOnPreferenceChangeListener(
				new OnPreferenceChangeListener() {


					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {

						Boolean toUse = Boolean.parseBoolean(newValue.toString());

						if (toUse == false) {
							proFeatureOnly();

						}
						if (toUse == true) {
							proFeatureOnly();

						}
						return true;
					}

				});

		// Same upgrade-only listener for smoke blending.
		CheckBoxPreference blendSmokeCB = (CheckBoxPreference) getPreferenceManager().findPreference("smokeblend");
		blendSmokeCB.setOnPreferenceChangeListener(
				new OnPreferenceChangeListener() {


					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {

						Boolean toUse = Boolean.parseBoolean(newValue.toString());

						if (toUse == false) {
							proFeatureOnly();

						}
						if (toUse == true) {
							proFeatureOnly();

						}
						return true;
					}

				});

		// Same upgrade-only listener; the day type list's enabled state is only set by
		// setCheckboxes, not by this toggle.
		CheckBoxPreference dayNightCB = (CheckBoxPreference) getPreferenceManager().findPreference("daynight");
		dayNightCB.setOnPreferenceChangeListener(
				new OnPreferenceChangeListener() {


					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {

						Boolean toUse = Boolean.parseBoolean(newValue.toString());

						if (toUse == false) {
							proFeatureOnly();

						}
						if (toUse == true) {
							proFeatureOnly();

						}
						return true;
					}

				});

		//onpreferencelistener for the day type list
		dayPickedPref = (ListPreference) getPreferenceManager().findPreference("day_type");
		// Any chosen entry opens the upgrade dialog; returning true still lets the list record the
		// choice.
		dayPickedPref.setOnPreferenceChangeListener(
				new OnPreferenceChangeListener() {


					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {

						proFeatureOnly();
						return true;
					}

				});


		//set up the on PREFERENCE CLICK listeners
		Preference proOnly = getPreferenceManager().findPreference("proonly");
		// This entry and the three after it exist only to open the upgrade dialog; returning true
		// marks each click as handled.
		proOnly.setOnPreferenceClickListener(new OnPreferenceClickListener() {


			@Override
			public boolean onPreferenceClick(Preference preference) {

				proFeatureOnly();
				return true;
			}

		});


		Preference proOnly1 = getPreferenceManager().findPreference("proonly1");
		proOnly1.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				proFeatureOnly();
				return true;
			}

		});

		Preference proOnly2 = getPreferenceManager().findPreference("proonly2");
		proOnly2.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				proFeatureOnly();
				return true;
			}

		});

		Preference proOnly3 = getPreferenceManager().findPreference("proonly3");
		proOnly3.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				proFeatureOnly();
				return true;
			}

		});

		Preference email = getPreferenceManager().findPreference("email");
		// Opens the mail chooser built in sendEmail.
		email.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				sendEmail();

				return true;
			}

		});

		Preference moreapps = getPreferenceManager().findPreference("moreapps");
		// Shows a confirmation before leaving the app for the store page.
		moreapps.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				moreapps();
				return true;
			}

		});


	}

	/**
	 * Only the positive button calls launchRelatedApps; the negative button does nothing, and
	 * because the dialog is cancelable, back or an outside tap also just dismiss it.
	 */
	public void moreapps() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		// Setting Dialog Title
		alertDialog.setTitle("You're about to leave this app!");
		// Setting Dialog Message
		alertDialog.setMessage("You're about to leave this app to visit the external website Google Play! to view more apps by Brightfield Studio. Continue?");
		alertDialog.setCancelable(true);


		alertDialog.setPositiveButton("Go!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				launchRelatedApps();
			}
		});
		alertDialog.setNegativeButton("Nevermind.", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// Showing Alert Message
		alertDialog.create();

		alertDialog.show();


	}

	/**
	 * Opens the developer page through an https ACTION_VIEW intent, which any app registered for
	 * web links may handle.
	 */
	public void launchRelatedApps() {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Brightfield+Studio"));
		startActivity(intent);

	}

	/**
	 * Targets the pro package through the market scheme, which needs a store app; without one
	 * startActivity throws ActivityNotFoundException, which is caught here and shown as a short
	 * toast.
	 */
	public void gotoMarket() {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=com.privilio.android.skywriterlivewallpaperpro"));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "There is no store app installed.", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Shared entry point for every locked listener above, so the upgrade prompt is changed in
	 * alertMarketDialog alone.
	 */
	public void proFeatureOnly() {

		alertMarketDialog();

	}


	/**
	 * The positive button raises the static WallpaperActivity.mSettingsChanged flag before opening
	 * the store, though nothing is saved here; the negative button and cancel only close the
	 * dialog.
	 */
	public void alertMarketDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		// Setting Dialog Title
		alertDialog.setTitle("Pro Feature Only");
		// Setting Dialog Message
		alertDialog.setMessage("This feature is restricted to the pro version only. Fortunately, its available for less then a cup of coffee! Would you like to view it on the Google Play! store?");
		alertDialog.setCancelable(true);


		alertDialog.setPositiveButton("Yes!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				WallpaperActivity.mSettingsChanged = true;
				gotoMarket();
			}
		});
		alertDialog.setNegativeButton("Not Right Now.", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// Showing Alert Message
		alertDialog.create();

		alertDialog.show();


	}


	/**
	 * Reads, increments and writes back the open counter. The first call on a fresh install stores 1.
	 */
	public void getRating() {

		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		rating = settings.getInt("ratingCounter", 0);
		++rating;
		SharedPreferences.Editor prefEditor = settings.edit();
		// commit writes synchronously, so the new count is stored before rateUs reads the field;
		// for example a stored 5 becomes 6, which triggers the prompt.
		prefEditor.putInt("ratingCounter",rating).commit();

	}

	/**
	 * Same as gotoMarket but points at this free package so the user can rate it.
	 */
	public void launchMarket() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=com.privilio.android.skywriterlivewallpaperfree"));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "There is no store app installed.", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The prompt appears only when the count equals exactly 6, so it shows on the sixth opening
	 * and, as the counter keeps rising, not again: stored 5 becomes 6 and shows the dialog, stored
	 * 6 becomes 7 and shows nothing.
	 */
	public void rateUs() {

		getRating();

		if (rating == 6){

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			// Setting Dialog Title
			alertDialog.setTitle("Thanks for Using Our Ap!");
			// Setting Dialog Message
			alertDialog.setMessage("Thanks for taking the time to check us out! If you liked this app, please rate me 5-stars in the Play! market so I can continue to make Applications like this in the future! Thanks!!");
			alertDialog.setCancelable(true);
			// Setting OK Button
			alertDialog.setPositiveButton("Sure!", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					launchMarket();

				}

			});
			alertDialog.setNegativeButton("Not Now...", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			alertDialog.create();

			alertDialog.show();
		}

	}

	/**
	 * The message/rfc822 type narrows the chooser to mail apps; if no app can take the intent, the
	 * ActivityNotFoundException becomes a toast instead of a crash.
	 */
	public void sendEmail() {
		Debug.e("sendEmail()");
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"report@support.example"});
		i.putExtra(Intent.EXTRA_SUBJECT, "Bug/Feature Request: Four Corners Infinity");
		i.putExtra(Intent.EXTRA_TEXT   , "Requesting (Feature) or (Bug Fix) : ");
		try {
			startActivity(Intent.createChooser(i, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Copies the fields onto the widgets, setting each box for both true and false so whatever the
	 * widget store held is overridden. Day night on disables the day type list and off enables it.
	 * With single and dual color both true, dual is cleared on screen and in the field first, so
	 * the dual checks further down then leave its box unchecked.
	 */
	public void setCheckboxes() {
		if(enableDayNight == true){
			CheckBoxPreference checkboxPref = (CheckBoxPreference) getPreferenceManager().findPreference("daynight");
			checkboxPref.setChecked(true);
			ListPreference dayTypePref = (ListPreference) getPreferenceManager().findPreference("day_type");
			dayTypePref.setEnabled(false);

		}
		if(enableDayNight == false){
			CheckBoxPreference checkboxPref = (CheckBoxPreference) getPreferenceManager().findPreference("daynight");
			checkboxPref.setChecked(false);
			ListPreference dayTypePref = (ListPreference) getPreferenceManager().findPreference("day_type");
			dayTypePref.setEnabled(true);
		}
		if(blendClouds == true){
			CheckBoxPreference checkboxPref = (CheckBoxPreference) getPreferenceManager().findPreference("cloudblend");
			checkboxPref.setChecked(true);
		}
		if(blendClouds == false){
			CheckBoxPreference checkboxPref = (CheckBoxPreference) getPreferenceManager().findPreference("cloudblend");
			checkboxPref.setChecked(false);
		}
		if(blendSmoke  == true){
			CheckBoxPreference checkboxPref = (CheckBoxPreference) getPreferenceManager().findPreference("smokeblend");
			checkboxPref.setChecked(true);
		}
		if(blendSmoke == false){
			CheckBoxPreference checkboxPref = (CheckBoxPreference) getPreferenceManager().findPreference("smokeblend");
			checkboxPref.setChecked(false);
		}
		if(spawnClouds  == true){
			CheckBoxPreference checkboxPref = (CheckBoxPreference) getPreferenceManager().findPreference("spawn_clouds");
			checkboxPref.setChecked(true);
		}
		if(spawnClouds  == false){
			CheckBoxPreference checkboxPref = (CheckBoxPreference) getPreferenceManager().findPreference("spawn_clouds");
			checkboxPref.setChecked(false);
		}
		if(useCloudColors  == true){
			CheckBoxPreference checkboxPref = (CheckBoxPreference) getPreferenceManager().findPreference("usecloudcolors");
			checkboxPref.setChecked(true);
		}
		if(useCloudColors  == false){
			CheckBoxPreference checkboxPref = (CheckBoxPreference) getPreferenceManager().findPreference("usecloudcolors");
			checkboxPref.setChecked(false);
		}
		if(useSingleColor  == true){
			CheckBoxPreference checkboxPref = (CheckBoxPreference) getPreferenceManager().findPreference("usecustomsinglecolors");
			checkboxPref.setChecked(true);
			//unclick the second color checkbox
			if(useDualColors  == true){
				CheckBoxPreference checkboxPref2 = (CheckBoxPreference) getPreferenceManager().findPreference("usecustomcolorcombination");
				checkboxPref2.setChecked(false);
				useDualColors = false;
			}
		}
		if(useSingleColor  == false){
			CheckBoxPreference checkboxPref = (CheckBoxPreference) getPreferenceManager().findPreference("usecustomsinglecolors");
			checkboxPref.setChecked(false);
		}
		if(useDualColors  == false){
			CheckBoxPreference checkboxPref = (CheckBoxPreference) getPreferenceManager().findPreference("usecustomcolorcombination");
			checkboxPref.setChecked(false);
		}
		if(useDualColors  == true){
			CheckBoxPreference checkboxPref = (CheckBoxPreference) getPreferenceManager().findPreference("usecustomcolorcombination");
			checkboxPref.setChecked(true);
		}
		if(canScroll  == true){
			CheckBoxPreference checkboxPref = (CheckBoxPreference) getPreferenceManager().findPreference("scrolluse");
			checkboxPref.setChecked(true);
		}
		if(canScroll  == false){
			CheckBoxPreference checkboxPref = (CheckBoxPreference) getPreferenceManager().findPreference("scrolluse");
			checkboxPref.setChecked(false);
		}
		if(canTouch  == true){
			CheckBoxPreference checkboxPref = (CheckBoxPreference) getPreferenceManager().findPreference("touchuse");
			checkboxPref.setChecked(true);
		}
		if(canTouch  == false){
			CheckBoxPreference checkboxPref = (CheckBoxPreference) getPreferenceManager().findPreference("touchuse");
			checkboxPref.setChecked(false);
		}
	}

	/**
	 * Reads the private file, falling back to first-run defaults: clouds, touch, both blends and
	 * scroll on, cloud length 11, 5 clouds and 500 particles. The color flags and day night are
	 * not read, so they start false.
	 */
	public void getPrefs() {
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);



		cloudLength = settings.getInt("cloudLength", 11);
		maxClouds = settings.getInt("maxClouds", 5);
		maxParticles = settings.getInt("maxParticles", 500);
		spawnClouds = settings.getBoolean("spawnClouds", true);
		canTouch = settings.getBoolean("canTouch", true);
		blendClouds = settings.getBoolean("blendClouds", true);
		blendSmoke = settings.getBoolean("blendSmoke", true);
		canScroll = settings.getBoolean("canScroll", true);
	}

	/**
	 * Puts all writes into one editor and commits once at the end. Seek bar values come from the
	 * static mCurrentValue of each seek bar class, not from the fields getPrefs loaded. Color keys
	 * are written only for modes whose flag is true, so keys for the other modes keep their
	 * earlier stored values.
	 */
	public void Save() {
		SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = settings.edit();

		prefEditor.putBoolean("spawnClouds", spawnClouds);
		prefEditor.putInt("cloudLength", SeekBarPreferenceThre.mCurrentValue);
		prefEditor.putInt("maxParticles", SeekBarPreferenceOne.mCurrentValue);
		prefEditor.putInt("maxClouds", SeekBarPreferenceTwo.mCurrentValue);

		prefEditor.putInt("dayLength", SeekBarPreferenceFour.mCurrentValue);
		prefEditor.putInt("cloudDelay", SeekBarPreferenceFive.mCurrentValue);
		prefEditor.putBoolean("canScroll", canScroll);
		prefEditor.putBoolean("canTouch", canTouch);


		if(useSingleColor == true){
			int r = ColorDialogPreference.r;
			int g = ColorDialogPreference.g;
			int b = ColorDialogPreference.b;
			Debug.e("Saving R1 " + Integer.toString(r) + " R2: " + Integer.toString(r) + " G1: " + Integer.toString(g)  + " G2: " + Integer.toString(g)  + " B1: " + Integer.toString(b)  + " B2: " + Integer.toString(b));
			prefEditor.putInt("r", r);
			prefEditor.putInt("g", g);
			prefEditor.putInt("b",b);
		}
		if(useDualColors == true){

			// Dual mode takes its first color from ColorDialogPreferenceTwo into r1, g1, b1 and
			// its second from ColorDialogPreferenceThree into r2, g2, b2.
			int r1 = ColorDialogPreferenceTwo.r;
			int g1 = ColorDialogPreferenceTwo.g;
			int b1 = ColorDialogPreferenceTwo.b;
			Debug.e("Saving R1 " + Integer.toString(r1) + " R2: " + Integer.toString(r1) + " G1: " + Integer.toString(g1)  + " G2: " + Integer.toString(g1)  + " B1: " + Integer.toString(b1)  + " B2: " + Integer.toString(b1));
			prefEditor.putInt("r1", r1);
			prefEditor.putInt("g1", g1);
			prefEditor.putInt("b1",b1);

			int r2 = ColorDialogPreferenceThree.r;
			int g2 = ColorDialogPreferenceThree.g;
			int b2 = ColorDialogPreferenceThree.b;
			Debug.e("Saving R1 " + Integer.toString(r2) + " R2: " + Integer.toString(r2) + " G1: " + Integer.toString(g2)  + " G2: " + Integer.toString(g2)  + " B1: " + Integer.toString(b2)  + " B2: " + Integer.toString(b2));
			prefEditor.putInt("r2", r2);
			prefEditor.putInt("g2", g2);
			prefEditor.putInt("b2",b2);
		}
		if(useCloudColors == true){
			// The cloud color is stored under the separate keys cr, cg and cb.
			int rr = ColorDialogPreferenceFour.r;
			int gg = ColorDialogPreferenceFour.g;
			int bb = ColorDialogPreferenceFour.b;
			Debug.e("Saving C1 " + Integer.toString(rr) + " R2: " + Integer.toString(rr) + " G1: " + Integer.toString(gg)  + " G2: " + Integer.toString(gg)  + " B1: " + Integer.toString(bb)  + " B2: " + Integer.toString(bb));
			prefEditor.putInt("cr", rr);
			prefEditor.putInt("cg", gg);
			prefEditor.putInt("cb",bb);
		}

		// Commit the edits!
		prefEditor.commit();

	}

	/**
	 * OK raises the static flag, saves and finishes; Cancel finishes without saving, so field
	 * changes made on this screen are lost. Back or an outside tap only dismiss the cancelable
	 * dialog and leave the screen open.
	 */
	public void saveDialog(){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		// Setting Dialog Title
		alertDialog.setTitle("Save Settings");
		// Setting Dialog Message
		alertDialog.setMessage("Are you sure?");
		alertDialog.setCancelable(true);
		// Setting OK Button
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				WallpaperActivity.mSettingsChanged = true;
				Save();
				finish();

			}

		});
		// Setting Cancel Button
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();

			}
		});
		// Showing Alert Message
		alertDialog.create();

		alertDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Super is not called, so back never closes the screen directly; it only closes through one of
	 * saveDialog's two buttons.
	 */
	@Override
	public void onBackPressed(){
		saveDialog();
	}

	/**
	 * Pairs with the registration in onCreate; the listener is removed before the activity's own
	 * teardown.
	 */
	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	/**
	 * Required by the interface; changes in the manager's store are ignored here, since the fields
	 * are updated by the per-preference listeners instead.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

	}
}
