package com.privilio.android.skywriterlivewallpaperfree;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

/**
 * A slider whose range and units come from the plain attributes min, max, unitsLeft and unitsRight.
 * Each subclass keeps the value in its own static mCurrentValue, which Prefs.Save() reads, from the
 * moment the screen is built, so an untouched slider still saves the value it shows.
 */
public abstract class SeekBarPreference extends Preference implements OnSeekBarChangeListener {

	private final int mMinValue;
	private final int mMaxValue;
	private final String mUnitsLeft;
	private final String mUnitsRight;
	private int mValue;
	private TextView mValueText;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The namespace is null, so these are plain attributes with no android: prefix. A missing
		// min gives 0 and a missing max gives 100.
		mMinValue = attrs.getAttributeIntValue(null, "min", 0);
		mMaxValue = attrs.getAttributeIntValue(null, "max", 100);
		mUnitsLeft = attrs.getAttributeValue(null, "unitsLeft");
		mUnitsRight = attrs.getAttributeValue(null, "unitsRight");
		setLayoutResource(R.layout.seek_bar_layout);
	}

	/** Stores the value in the subclass's static mCurrentValue. */
	protected abstract void keepCurrentValue(int value);

	private void setValue(int value) {
		mValue = value;
		keepCurrentValue(value);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, mMinValue);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// A restored value falls back to min when nothing is persisted. Either path also sets the
		// subclass's static value.
		setValue(restorePersistedValue ? getPersistedInt(mMinValue) : (Integer) defaultValue);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// The bar must stay the first child of the container in seek_bar_layout.
		SeekBar seekBar = (SeekBar) ((ViewGroup) view.findViewById(R.id.seekBarPrefBarContainer)).getChildAt(0);
		// The listener is detached first. Otherwise setMax and setProgress would call
		// onProgressChanged and persist the value again.
		seekBar.setOnSeekBarChangeListener(null);
		// The bar runs from 0 to max - min. For example, with min 1 and max 20, progress 8 shows
		// and saves 9.
		seekBar.setMax(mMaxValue - mMinValue);
		seekBar.setProgress(mValue - mMinValue);
		seekBar.setOnSeekBarChangeListener(this);
		mValueText = (TextView) view.findViewById(R.id.seekBarPrefValue);
		mValueText.setText(String.valueOf(mValue));
		((TextView) view.findViewById(R.id.seekBarPrefUnitsLeft)).setText(mUnitsLeft);
		((TextView) view.findViewById(R.id.seekBarPrefUnitsRight)).setText(mUnitsRight);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is ignored, so a setProgress call from code also persists and keeps the value.
		setValue(progress + mMinValue);
		persistInt(mValue);
		mValueText.setText(String.valueOf(mValue));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
