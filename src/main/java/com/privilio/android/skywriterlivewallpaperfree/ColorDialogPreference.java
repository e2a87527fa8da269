package com.privilio.android.skywriterlivewallpaperfree;

/**
 * The pro version's colour picker. This free screen never turns its colour mode on, so it holds
 * only the channels that Prefs.Save() reads.
 */
public class ColorDialogPreference {

	/**
	 * Static, so Prefs.Save() reads them without a picker instance.
	 */
	public static int r;
	public static int g;
	public static int b;
}
