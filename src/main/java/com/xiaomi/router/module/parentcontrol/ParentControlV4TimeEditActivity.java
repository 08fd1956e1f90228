/*
 * Edits one time window for a device: either an existing one passed as a Serializable "data"
 * extra, or a new one built for the "mac" extra. onCreate prepares timerData, the working object,
 * and fills the repeat description and both time pickers from it. onFrequency rewrites
 * timerData.frequency from dialog choices, and the title-bar save button calls save, which copies
 * the picker times into timerData and sends an add or update through ParentControlManager.
 * originalData stays null for a new timer, which selects add; for an existing timer hasChanges
 * compares it with the copy. The result code tells the caller whether anything was saved.
 */
package com.xiaomi.router.module.parentcontrol;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.common.widget.TimePicker;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ParentControlV4TimeEditActivity extends BaseActivity {

    /**
     * Extra key for an existing timer; when it is present, EXTRA_MAC is not read.
     */
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_MAC = "mac";

    @BindView(R.id.title_bar) TitleBar mTitleBar;
    @BindView(R.id.time_frequency_tds) TitleDescriptionStatusAndMore mFrequency;
    @BindView(R.id.forbidden_content_tds) TitleDescriptionStatusAndMore mForbiddenTds;
    @BindView(R.id.start_time_picker) TimePicker mStartTimePicker;
    @BindView(R.id.end_time_picker) TimePicker mEndTimePicker;

    /**
     * The object every handler edits and save sends: a copy of originalData, originalData itself,
     * or a new default timer.
     */
    SystemResponseData.ParentControlTimerData timerData;
    /**
     * Null for a new timer; save relies on that to pick addTimer over updateTimer.
     */
    private SystemResponseData.ParentControlTimerData originalData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_control_time_edit_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.parent_control_v4_strategy_title))
                .showButton(getString(R.string.common_menu_save), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save();
                    }
                })
                .showReturnButton();

        originalData = (SystemResponseData.ParentControlTimerData) getIntent()
                .getSerializableExtra(EXTRA_DATA);
        if (originalData != null) {
            try {
                // Editing a deep copy leaves originalData intact for hasChanges. If copying fails,
                // the original itself is edited. hasChanges cannot tell a change then, so saving
                // always sends it.
                timerData = (SystemResponseData.ParentControlTimerData) originalData.deepCopy();
            } catch (Exception e) {
                timerData = originalData;
            }
            // Opening an existing timer turns it on, so saving sends enabled as true even if it
            // was switched off in the list.
            timerData.setEnabled(true);
        } else {
            // Without a "data" extra a new timer is built, and it needs a non-empty mac or the
            // screen closes.
            String mac = getIntent().getStringExtra(EXTRA_MAC);
            if (TextUtils.isEmpty(mac)) {
                finish();
                return;
            }

            timerData = new SystemResponseData.ParentControlTimerData();
            timerData.mac = mac;
            timerData.setEnabled(true);
            timerData.frequency = new ArrayList<>();
            // Days 1 to 7 mean every day; the frequency dialog uses the same numbering and stores
            // 0 for its first option.
            for (int i = 1; i <= 7; i++) {
                timerData.frequency.add(i);
            }

            SystemResponseData.ParentControlTime time = new SystemResponseData.ParentControlTime();
            // A new timer covers the whole day, from 00:00 to 23:59.
            time.from = "00:00";
            time.to = "23:59";
            timerData.time = time;
        }
        mFrequency.setDescription(ParentControlHelper.getRepeatText(this, timerData.frequency));
        // Only the display is 12-hour; save rebuilds the strings from getCurrentHour and
        // getCurrentMinute with two-digit padding.
        mStartTimePicker.setIs24HourView(false);
        mEndTimePicker.setIs24HourView(false);
        showTime(mStartTimePicker, timerData.time.from);
        showTime(mEndTimePicker, timerData.time.to);
    }

    /**
     * Splits the string at the first colon, e.g. "07:30" gives hour 7 and minute 30. A string
     * without a colon shows 0:00, and a non-numeric part throws NumberFormatException.
     */
    private void showTime(TimePicker tp, String timeStr) {
        int hour = 0;
        int minute = 0;
        int colonIndex = timeStr.indexOf(":");
        if (colonIndex != -1) {
            hour = Integer.valueOf(timeStr.substring(0, colonIndex));
            minute = Integer.valueOf(timeStr.substring(colonIndex + 1, timeStr.length()));
        }
        tp.setCurrentHour(hour);
        tp.setCurrentMinute(minute);
    }

    @OnClick(R.id.forbidden_content_tds)
    public void onForbidden() {
    }

    @OnClick(R.id.time_frequency_tds)
    public void onFrequency() {
        // getRepeatType picks the preselected label from the current frequency list.
        final String[] OPTIONS_LABEL = UiHelper.getStrings(this, ParentControlHelper.REPEAT_LABEL_RES);
        new MLAlertDialog.MLAlertBuilder(this)
                .setSingleChoiceItems(OPTIONS_LABEL, ParentControlHelper.getRepeatType(timerData.frequency),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int index) {
                                dialog.dismiss();
                                // Options 0, 1 and 2 are applied directly; any other index opens a
                                // weekday multi-choice dialog.
                                if (index != 0 && index != 1 && index != 2) {
                                    // Starts with every box unchecked whatever the current
                                    // frequency; checked[i] stands for day i + 1.
                                    final boolean[] checked = new boolean[7];
                                    new MLAlertDialog.MLAlertBuilder(ParentControlV4TimeEditActivity.this)
                                            .setMessageRes(R.string.tool_time_setting_repeat)
                                            .setMultiChoiceItems(R.array.weekday,
                                                    checked,
                                                    new DialogInterface.OnMultiChoiceClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                                            checked[which] = isChecked;
                                                        }
                                                    })
                                            .setNegativeButton(R.string.common_cancel,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                            .setPositiveButton(R.string.common_ok_button,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            // Frequency is replaced only on OK; Cancel leaves it
                                                            // unchanged.
                                                            timerData.frequency.clear();
                                                            List<CharSequence> weekday = new ArrayList<>();
                                                            String[] weekday_label = getResources().getStringArray(R.array.weekday);
                                                            for (int i = 0; i < 7; i++) {
                                                                if (checked[i]) {
                                                                    // Stores day i + 1, e.g. ticking the first and third
                                                                    // boxes gives [1, 3] and a description of their two
                                                                    // labels joined by a comma.
                                                                    timerData.frequency.add(i + 1);
                                                                    weekday.add(weekday_label[i]);
                                                                }
                                                            }
                                                            if (!weekday.isEmpty()) {
                                                                mFrequency.setDescription(StringUtils.join(weekday, ","));
                                                            } else {
                                                                // If no day is ticked, this falls back to the same
                                                                // value 0 and label as option 0.
                                                                timerData.frequency.add(0);
                                                                mFrequency.setDescription(OPTIONS_LABEL[0]);
                                                            }
                                                        }
                                                    })
                                            .create()
                                            .show();
                                } else {
                                    // Option 1 stores days 1 to 7, option 2 stores 1 to 5, and
                                    // option 0 stores the single value 0.
                                    mFrequency.setDescription(OPTIONS_LABEL[index]);
                                    timerData.frequency.clear();
                                    if (index == 1) {
                                        for (int i = 1; i <= 7; i++) {
                                            timerData.frequency.add(i);
                                        }
                                    } else if (index == 2) {
                                        for (int i = 1; i <= 5; i++) {
                                            timerData.frequency.add(i);
                                        }
                                    } else {
                                        timerData.frequency.add(0);
                                    }
                                }
                            }
                        })

                .create()
                .show();
    }

    /**
     * Returns false when there is no separate copy to compare. Otherwise each of the three flags
     * below is true when that part matches between originalData and timerData, and the method
     * returns true if any part differs.
     */
    private boolean hasChanges() {
        if (originalData == null || timerData == originalData) {
            return false;
        } else {
            boolean isEnableChanged = originalData.isEnabled() == timerData.isEnabled();

            boolean isFrequencyChanged = true;
            // Compared element by element in order, so [1, 2] and [2, 1] count as different.
            if (originalData.frequency.size() == timerData.frequency.size()) {
                for (int i = 0; i < originalData.frequency.size(); i++) {
                    if (!originalData.frequency.get(i).equals(timerData.frequency.get(i))) {
                        isFrequencyChanged = false;
                        break;
                    }
                }
            } else {
                isFrequencyChanged = false;
            }

            // Relies on ParentControlTime.equals to compare the from and to strings.
            boolean isTimeChanged = originalData.time.equals(timerData.time);

            return !isEnableChanged || !isFrequencyChanged || !isTimeChanged;
        }
    }

    private void save() {
        // 获取当前配置应用或保存
        timerData.time.from = String.format("%02d:%02d", mStartTimePicker.getCurrentHour(), mStartTimePicker.getCurrentMinute());
        timerData.time.to = String.format("%02d:%02d", mEndTimePicker.getCurrentHour(), mEndTimePicker.getCurrentMinute());
        // An unchanged existing timer closes with RESULT_CANCELED and sends no request. One with
        // no copy to compare against is always sent.
        if (originalData != null && timerData != originalData && !hasChanges()) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        final CombinedProgressDialog progress = new CombinedProgressDialog(this);
        // Non-cancelable so the screen stays blocked until a callback dismisses it.
        progress.setCancelable(false);
        progress.setIndeterminate(true);
        progress.setMessage(getString(R.string.common_operating));
        progress.show();
        ParentControlManager.ParentControlCallback callback = new ParentControlManager.ParentControlCallback() {
            @Override
            public void onSuccess() {
                progress.dismiss();
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(RouterError error) {
                progress.dismiss();
                // On the limit error the screen closes without setting a result, so the caller
                // gets the default RESULT_CANCELED; other errors keep the screen open so the user
                // can retry.
                if (error == RouterError.ERROR_SYSTEM_PARENT_CONTROL_LIMITED) {
                    Toast.makeText(ParentControlV4TimeEditActivity.this,
                            R.string.parent_control_limited,
                            Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ParentControlV4TimeEditActivity.this,
                            R.string.common_failed,
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
        // A null originalData means a new timer, so it is added; otherwise the existing id is
        // updated.
        if (originalData == null) {
            ParentControlManager.getInstance().addTimer(timerData.mac,
                    timerData.isEnabled(),
                    timerData.frequency,
                    timerData.time.from,
                    timerData.time.to,
                    callback);
        } else {
            ParentControlManager.getInstance().updateTimer(timerData.mac,
                    timerData.id,
                    timerData.isEnabled(),
                    timerData.frequency,
                    timerData.time.from,
                    timerData.time.to,
                    callback);
        }

    }
}
