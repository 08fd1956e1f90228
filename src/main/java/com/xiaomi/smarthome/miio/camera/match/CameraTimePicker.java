/*
 * Provides two hour pickers, each limited to 0–23 and shown as "HH:00". The owner must let
 * inflation finish, then call setValue, and later read the hours back through the two getters.
 * CameraSettingViewFirst also uses the static formatter for its range label.
 */
package com.xiaomi.smarthome.miio.camera.match;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.NumberPicker;

import java.util.Formatter;
import java.util.Locale;

public class CameraTimePicker extends LinearLayout {

	NumberPicker mEndHour;
	NumberPicker mStartHour;
	
	
	/**
	 * One shared builder and Formatter are reused on every call. The builder is emptied first, so
	 * each result holds one value only, for example 8 gives "08:00".
	 */
	public static final NumberPicker.Formatter TWO_DIGIT_FORMATTER =
			new NumberPicker.Formatter() {
		final StringBuilder mBuilder = new StringBuilder();
		final Formatter mFmt = new Formatter(mBuilder, Locale.US);
		final Object[] mArgs = new Object[1];
		@Override
		public String format(int value) {
			mArgs[0] = value;
			mBuilder.delete(0, mBuilder.length());
			mFmt.format("%02d:00", mArgs);
			return mFmt.toString();
		}
	};
	
	

	public CameraTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The pickers exist only after inflation finishes. Calling setValue or the getters before
		// then would use null fields.
		mStartHour = (NumberPicker) findViewById(R.id.start_hour);
		mStartHour.setFormatter(TWO_DIGIT_FORMATTER);
		mStartHour.setMinValue(0);
		mStartHour.setMaxValue(23);
		// While a picker is held down, its value steps every 100 ms.
		mStartHour.setOnLongPressUpdateInterval(100);
		mStartHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			}
		});
		mEndHour = (NumberPicker) findViewById(R.id.end_hour);
		mEndHour.setFormatter(TWO_DIGIT_FORMATTER);
		mEndHour.setMinValue(0);
		mEndHour.setMaxValue(23);
		mEndHour.setOnLongPressUpdateInterval(100);
		mEndHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			}
		});
	}
	public void setValue(int startHour, int endHour){
		mStartHour.setValue(startHour);
		mEndHour.setValue(endHour);
	}
	public int getStartValue(){
		return mStartHour.getValue();
	}
	public int getEndValue(){
		return mEndHour.getValue();
	}
	
}
