/*
 * Lets the user pick one of three parental control modes for a single device, identified by the
 * MAC address passed in the intent. Each checkable row maps to a mode string. The current mode and
 * timers are first shown from ParentControlManager's cached state and then redrawn after a
 * refresh. Tapping a row checks it at once, unchecks the others and sends setMode, and the check
 * marks are rolled back if the call fails. The timer row's more button, or a successful switch to
 * timer mode when no timers exist, opens the timer setting screen; returning from it redraws the
 * timer description.
 */
package com.xiaomi.router.module.parentcontrol;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.widget.TitleDescriptionCheckerAndMore;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentControlModeSelectActivity extends BaseActivity {

    public static final String EXTRA_MAC = "mac";

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.mode_allow)
    TitleDescriptionCheckerAndMore mAllow;

    @BindView(R.id.mode_forbid)
    TitleDescriptionCheckerAndMore mForbid;

    @BindView(R.id.mode_timer)
    TitleDescriptionCheckerAndMore mTimer;

    /**
     * Set once in onCreate; every manager call on this screen is keyed by it.
     */
    private String macAddress;

    /**
     * Row-to-mode-string map. It is used both to find the row that matches status.mode and to pick
     * the string that changeMode sends.
     */
    private Map<TitleDescriptionCheckerAndMore, String> modeValues;

    /**
     * Created on first use in changeMode and reused for every later mode change.
     */
    private CombinedProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_control_mode_select_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.parent_control_mode_forbid_title)).showReturnButton();

        macAddress = getIntent().getStringExtra(EXTRA_MAC);
        // Without a MAC the screen closes before the listeners, modeValues or the refresh are set
        // up.
        if (TextUtils.isEmpty(macAddress)) {
            finish();
            return;
        }

        mTimer.getMoreButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimerSetting();
            }
        });

        // Filled in the initializer of an anonymous HashMap subclass. Its keys are the bound rows,
        // so ButterKnife.bind must have run first.
        modeValues = new HashMap<TitleDescriptionCheckerAndMore, String>() {
            private static final long serialVersionUID = 3686660549697308917L;

            {
                put(mAllow, "none");
                put(mForbid, "limited");
                put(mTimer, "time");
            }
        };

        // Shows cached state first. The refresh below then updates the check marks and timer text.
        updateChecked();
        updateTimerDescription();

        // On success the check marks and the timer description are redrawn. Errors are
        // ignored and the cached state stays on screen.
        ParentControlManager.getInstance().refresh(macAddress, new ParentControlManager.ParentControlCallback() {
            @Override
            public void onSuccess() {
                updateChecked();
                updateTimerDescription();
            }

            @Override
            public void onError(RouterError error) {

            }
        });
    }

    @OnClick(R.id.mode_allow)
    void onAllow() {
        selectMode(mAllow);
    }

    @OnClick(R.id.mode_forbid)
    void onForbid() {
        selectMode(mForbid);
    }

    @OnClick(R.id.mode_timer)
    void onTimer() {
        selectMode(mTimer);
    }

    private void updateChecked() {
        SystemResponseData.ParentControlStatus status = ParentControlManager.getInstance().getStatus(macAddress);
        // With no cached status the check marks are left as they are.
        if (status == null) {
            return;
        }
        for (Map.Entry<TitleDescriptionCheckerAndMore, String> entry : modeValues.entrySet()) {
            // Exactly the row whose value equals status.mode, ignoring case, ends up checked: mode
            // "LIMITED" checks mForbid. A mode matching none of the three unchecks all of them.
            entry.getKey().setChecked(entry.getValue().equalsIgnoreCase(status.mode));
        }
    }

    private void updateTimerDescription() {
        // The default text stays when there are no timers. One timer gives "22:00 - 06:00 "
        // followed by its repeat text.
        String timerDescription = getString(R.string.parent_control_entry_description_v1);

        List<SystemResponseData.ParentControlTimerData> timerDataList = ParentControlManager.getInstance().getTimers(macAddress);
        if (timerDataList != null && !timerDataList.isEmpty()) {
            if (timerDataList.size() == 1) {
                timerDescription = formatTimerData(timerDataList.get(0));
            } else {
                // only the first two timers are shown
                timerDescription = formatTimerData(timerDataList.get(0)) + " | " + formatTimerData(timerDataList.get(1));
            }
        }
        mTimer.setDescription(timerDescription);
    }

    private String formatTimerData(SystemResponseData.ParentControlTimerData timerData) {
        return timerData.time.from + " - " + timerData.time.to + " " + ParentControlHelper.getRepeatText(this, timerData.frequency);
    }

    private void selectMode(TitleDescriptionCheckerAndMore mode) {
        // Tapping the row that is already checked sends nothing.
        if (mode.isChecked()) {
            return;
        }
        // At most one other row is checked at a time, so the loop stops after unchecking the first
        // one it finds. The new row is checked before the request returns.
        for (TitleDescriptionCheckerAndMore v : modeValues.keySet()) {
            if (v != mode) {
                if (v.isChecked()) {
                    v.setChecked(false);
                    break;
                }
            }
        }
        mode.setChecked(true);
        changeMode(modeValues.get(mode));
    }

    private void changeMode(final String mode) {
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(getString(R.string.common_operating));
        progressDialog.show();
        ParentControlManager.getInstance().setMode(macAddress, mode, new ParentControlManager.ParentControlCallback() {
            @Override
            public void onSuccess() {
                progressDialog.dismiss();
                // The mode string compared here is the one sent, so this holds only when the timer
                // row was chosen.
                if ("time".equalsIgnoreCase(mode)) {
                    List<SystemResponseData.ParentControlTimerData> list = ParentControlManager.getInstance().getTimers(macAddress);
                    if (list == null || list.isEmpty()) {
                        openTimerSetting();
                    }
                }
            }

            @Override
            public void onError(RouterError error) {
                progressDialog.dismiss();
                // restore the check state from the last known status
                updateChecked();
                UiHelper.showErrorToast(error);
            }
        });
    }

    /**
     * Request code that onActivityResult matches to know the timer setting screen has returned.
     */
    private static final int REQUEST_TIMER_SETTING = 1021;

    private void openTimerSetting() {
        Intent intent = new Intent(this, ParentControlTimerSettingActivity.class);
        intent.putExtra(EXTRA_MAC, macAddress);
        startActivityForResult(intent, REQUEST_TIMER_SETTING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The description is redrawn for any result code, including a cancel.
        if (requestCode == REQUEST_TIMER_SETTING) {
            updateTimerDescription();
        }
    }
}
