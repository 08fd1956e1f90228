/*
 * Gives the air-conditioner remote screen the same learning mode: while study mode is on, a tapped
 * key starts learning through the inherited startStudying instead of being sent, and the enter and
 * save toggles switch the mode. The initial mode is read from the "enterStudyMode" extra. Both the
 * back button and the save label simply finish, setting no result, so the launcher gets the
 * default result. Feature guides are attached only on the first window-focus change, anchored on
 * the aircon divider for type 301.
 */
package com.xiaomi.router.smarthome;

import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.ftue.FtueManager;

public class RemoteControlREStudyAirconActivity extends RemoteControlAirconActivity {
    /**
     * Decides in sendKey whether a key tap learns or sends; written only by setStudyMode alongside
     * the toggle visibility.
     */
    boolean studyMode;
    View enterStudyView;
    View saveStudyView;
    TextView saveLabel;
    boolean ftueShown2 = false;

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
                // Leaving study mode shows the enter toggle again before the save-step guide is
                // pointed at the save label.
                setStudyMode(false);
                FtueManager.canShow(RemoteControlREStudyAirconActivity.this, "smart_home_key_study_save");
                FtueManager.attachImage("smart_home_key_study_save_1", saveLabel);
            }
        });

        // Both toggles must already be found above, as setStudyMode changes their visibility.
        if (getIntent().getBooleanExtra("enterStudyMode", false)) {
            setStudyMode(true);
        } else {
            setStudyMode(false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // ftueShown2 keeps later focus changes from attaching the guides again.
        if (!ftueShown2) {
            if (subDevice.type == 301) {
                FtueManager.canShow(RemoteControlREStudyAirconActivity.this, "smart_home_key_study_curation");
                FtueManager.attachImage("smart_home_key_study_curation_1",
                        findViewById(R.id.suit_divider_aircon));
            }
            else {
                FtueManager.canShow(RemoteControlREStudyAirconActivity.this, "smart_home_key_study");
                FtueManager.attachImage("smart_home_key_study_1",
                        findViewById(R.id.sh_learn_button));
                // Which toggle gets the second guide depends on the mode set in onCreate.
                if (enterStudyView.getVisibility() == View.VISIBLE) {
                    FtueManager.attachImage("smart_home_key_study_2", enterStudyView);
                } else {
                    FtueManager.attachImage("smart_home_key_study_2", saveStudyView);
                }
            }
            ftueShown2 = true;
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
                finish();
            }
        });

        saveLabel = (TextView) findViewById(R.id.btn_menu);
        saveLabel.setText(getString(R.string.sh_ac_dialog_ok));
        saveLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
            // A new study starts only when no key is in progress; other taps in study mode are
            // dropped.
            if (studyingKeyView == null) {
                Vibrator vibrator = (Vibrator)getApplication().getSystemService(VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(duration);
                }
                studyingKeyView = view;
                // The tag must be an Integer, and here it is stored in deviceType before
                // startStudying runs; a null tag fails on unboxing.
                deviceType = (Integer) view.getTag();
                startStudying();
                FtueManager.canShow(this, "smart_home_key_studying");
            }
        } else {
            // Outside study mode, keys go through the parent's normal send path.
            super.sendKey(view, duration);
        }
    }
}
