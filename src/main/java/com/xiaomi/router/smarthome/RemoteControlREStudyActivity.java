/*
 * Turns the remote-control screen into a key-learning screen: while study mode is on, a tapped key
 * is learned instead of sent, and two toggle views switch the mode on and off. The starting mode
 * comes from the "enterStudyMode" intent extra. Leaving through the save label returns RESULT_OK,
 * while back returns RESULT_CANCELED, which the launching study screen uses to decide whether to
 * close too. Feature guides are attached once, on the first window-focus change.
 */
package com.xiaomi.router.smarthome;

import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.ftue.FtueManager;

public class RemoteControlREStudyActivity extends RemoteControlStudyActivity {
	/**
	 * Read by sendKey to choose between learning and sending; only setStudyMode changes it,
	 * keeping it in step with the toggle views.
	 */
	boolean studyMode;
	View enterStudyView;
	View saveStudyView;
	TextView saveLabel;
	boolean ftueShown = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		enterStudyView = findViewById(R.id.sh_enter_study_device);
		saveStudyView = findViewById(R.id.sh_save_learn_button);
		enterStudyView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setStudyMode(true);
			}
		});
		saveStudyView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setStudyMode(false);
				FtueManager.canShow(RemoteControlREStudyActivity.this, "smart_home_key_study_save");
				FtueManager.attachImage("smart_home_key_study_save_1", saveLabel);
			}
		});

		// Runs after both toggle views are looked up, because setStudyMode changes their
		// visibility.
		if (getIntent().getBooleanExtra("enterStudyMode", false)) {
			setStudyMode(true);
		} else {
			setStudyMode(false);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// ftueShown limits the guides to the first focus change, so later focus changes do not
		// attach them again.
		if(!ftueShown) {
			if(subDevice.type == 301) {
				FtueManager.canShow(RemoteControlREStudyActivity.this, "smart_home_key_study_curation");
				FtueManager.attachImage("smart_home_key_study_curation_1",
						findViewById(R.id.suit_divider));
			}
			else {
				FtueManager.canShow(RemoteControlREStudyActivity.this, "smart_home_key_study");
				FtueManager.attachImage("smart_home_key_study_1",
						findViewById(R.id.sh_learn_button));
				// The second guide goes on whichever toggle is visible, so it follows the mode
				// chosen in onCreate.
				if (enterStudyView.getVisibility() == View.VISIBLE) {
					FtueManager.attachImage("smart_home_key_study_2", enterStudyView);
				} else {
					FtueManager.attachImage("smart_home_key_study_2", saveStudyView);
				}
			}
			ftueShown = true;
		}
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.btn_title);
		titleView.setText(R.string.sh_re_title);

		backButton = findViewById(R.id.btn_back);
		((TextView) backButton).setText(getString(R.string.sh_re_back));
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		saveLabel = (TextView) findViewById(R.id.btn_menu);
		saveLabel.setText(getString(R.string.sh_re_save));
		saveLabel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	public void setStudyMode(boolean b) {
		if (b) {
			enterStudyView.setVisibility(View.GONE);
			saveStudyView.setVisibility(View.VISIBLE);
		} else {
			enterStudyView.setVisibility(View.VISIBLE);
			saveStudyView.setVisibility(View.GONE);
		}
		this.studyMode = b;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.remote_control;
	}

	@Override
	protected void sendKey(View view, long duration) {
		if (this.studyMode) {
			// Only one key is learned at a time; further taps are ignored until studyingKeyView is
			// cleared again.
			if (studyingKeyView == null) {
				Vibrator vibrator = (Vibrator)getApplication().getSystemService(VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(duration);
                }
				studyingKeyView = view;
				// The tapped view's tag must hold an Integer key id; a null tag fails when
				// unboxed.
				studyKeyId = (Integer) view.getTag();
				startStudying();
				FtueManager.canShow(this, "smart_home_key_studying");
			}
		} else {
			super.sendKey(view, duration);
		}
	}
}
