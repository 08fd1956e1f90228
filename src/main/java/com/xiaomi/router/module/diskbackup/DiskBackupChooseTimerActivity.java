/*
 * Edits the disk backup schedule: whether a timed backup is on, and its time of day in minutes
 * since midnight. onCreate reads both values from the intent and syncs the switch. updateViews
 * enables the set-timer row only while the switch is on, and shows either a prompt or the
 * formatted time. Tapping the row opens a time picker dialog whose OK button stores the new time.
 * Leaving by back or by the title bar's return button returns both values with RESULT_OK, so there
 * is no cancel path.
 */
package com.xiaomi.router.module.diskbackup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.TimePicker;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class DiskBackupChooseTimerActivity extends BaseActivity{

	public static final String EXTRA_TIME = "extra_time";
	public static final String EXTRA_ENABLED = "extra_enabled";

	public static final String RESULT_TIME = "result_time";
	public static final String RESULT_ENABLED = "result_enabled";

	/**
	 * 120 minutes, so the picker opens at 2:00 when no valid time was passed in.
	 */
	public static final int DEFAULT_TIME = 120;

	@BindView(R.id.title_bar)TitleBar mTitleBar;
	@BindView(R.id.diskbackup_timer_slidingbtn)
	SlidingButton mDiskbackupTimerSlidingbtn;
	@BindView(R.id.diskbackup_timer_text)TextView mDiskbackupTimerText;
	@BindView(R.id.diskbackup_set_timer)LinearLayout mDiskbackupSetTimer;

	Context context;

	/**
	 * Minutes since midnight, or -1 until a time is picked.
	 */
	int time;
	boolean enabled;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.diskbackup_choose_timer_activity);
		ButterKnife.bind(this);
		readExtras();
		mTitleBar.setTitle(getString(R.string.diskbackup_timer)).showReturnButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Set before the listener is attached, so restoring the initial state does not fire the
		// callback.
		mDiskbackupTimerSlidingbtn.setChecked(enabled);
		mDiskbackupTimerSlidingbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				enabled = isChecked;
				updateViews();
			}
		});
		// Needed because the listener above does not run for the initial state.
		updateViews();
	}

	void updateViews() {
		if (enabled) {
			mDiskbackupSetTimer.setEnabled(true);
		} else {
			mDiskbackupSetTimer.setEnabled(false);
		}

		// -1 means no time chosen yet
		if (time == -1) {
			mDiskbackupTimerText.setText(R.string.diskbackup_timer_choose_tips);
		} else {
			// Uses the same formatter as DiskBackupActivity.
			mDiskbackupTimerText.setText(DiskBackupActivity.formatTimerText(context, time));
		}
	}

	void readExtras() {
		Intent intent = getIntent();
		enabled = intent.getBooleanExtra(EXTRA_ENABLED, false);
		// When the caller supplies neither extra, the defaults are disabled and -1.
		time = intent.getIntExtra(EXTRA_TIME, -1);
	}

	@Override
	public void onBackPressed() {
		// Both values are sent even if nothing changed, and time may still be -1 if nothing was
		// ever picked.
		Intent data = new Intent();
		data.putExtra(RESULT_ENABLED, enabled);
		data.putExtra(RESULT_TIME, time);
		setResult(RESULT_OK, data);
		finish();
	}

	@OnClick(R.id.diskbackup_set_timer)
	void onSetTimer() {
		final TimePicker picker = new TimePicker(context);
		picker.setIs24HourView(false);
		// time is minutes of the day
		if (time < 0 || time > 1440) {
			time = DEFAULT_TIME;
		}
		// Example: 750 minutes gives hour 12 and minute 30.
		picker.setCurrentHour(time / 60);
		picker.setCurrentMinute(time % 60);
		MLAlertDialog.MLAlertBuilder builder = new MLAlertDialog.MLAlertBuilder(context)
				.setMessageRes(R.string.diskbackup_timer_choose_tips)
				.setView(picker)
				.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Example: hour 9 and minute 15 store 555.
						time = picker.getCurrentHour() * 60
								+ picker.getCurrentMinute();
						updateViews();
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
