/*
 * Holds this slider's latest value in a static field that SeekBarPreference sets on the initial
 * value and on every bar move.
 */
package com.privilio.android.skywriterlivewallpaperfree;

import android.content.Context;
import android.util.AttributeSet;

public class SeekBarPreferenceFive extends SeekBarPreference {

	public static int mCurrentValue;

	public SeekBarPreferenceFive(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void keepCurrentValue(int value) {
		mCurrentValue = value;
	}
}
