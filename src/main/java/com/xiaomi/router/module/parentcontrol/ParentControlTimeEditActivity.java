/*
 * Edits one parental control timer, or creates one for a device, as a repeat pattern plus a from
 * and a to time, and sends it through ParentControlManager. onCreate either takes a serialized
 * timer from the intent and edits a deep copy of it, or builds a new timer with default values
 * when given only a MAC. The frequency, from and to rows open dialogs that write straight into
 * editedTimer and update each row's text. The title bar's OK button runs save. It skips the
 * request for an unchanged edit; otherwise it calls addTimer or updateTimer and finishes with
 * RESULT_OK on success.
 */
package com.xiaomi.router.module.parentcontrol;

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

public class ParentControlTimeEditActivity extends BaseActivity {

    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_MAC = "mac";

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.parent_control_time_frequency)
    TitleDescriptionStatusAndMore mFrequency;

    @BindView(R.id.parent_control_time_from)
    TitleDescriptionStatusAndMore mFrom;

    @BindView(R.id.parent_control_time_to)
    TitleDescriptionStatusAndMore mTo;

    /**
     * Non-null only when an existing timer is being edited; save uses it to choose between update
     * and add, and hasChanges compares against it.
     */
    private SystemResponseData.ParentControlTimerData originalTimer;
    /**
     * The working timer that every dialog writes into and that save sends. Every path through
     * onCreate that does not finish sets it.
     */
    SystemResponseData.ParentControlTimerData editedTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_control_time_edit_activity);

        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.parent_control_time_title)).showButton(getString(R.string.common_ok_button),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save();
                    }
                }).showReturnButton();

        originalTimer = (SystemResponseData.ParentControlTimerData) getIntent().getSerializableExtra(EXTRA_DATA);
        if (originalTimer != null) {
            try {
                // The copy keeps originalTimer intact for hasChanges. If copying fails, both
                // fields point to one object, hasChanges cannot tell a change, and save sends it.
                editedTimer = (SystemResponseData.ParentControlTimerData) originalTimer.deepCopy();
            } catch (Exception ignore) {
                editedTimer = originalTimer;
            }
            // Editing always turns the timer on, so a disabled original counts as changed and is
            // sent even if nothing else is touched.
            editedTimer.setEnabled(true);
        } else {
            String mac = getIntent().getStringExtra(EXTRA_MAC);
            if (TextUtils.isEmpty(mac)) {
                finish();
                return;
            }
            // new timer: every day of the week by default
            editedTimer = new SystemResponseData.ParentControlTimerData();
            editedTimer.mac = mac;
            editedTimer.setEnabled(true);
            editedTimer.frequency = new ArrayList<>();
            for (int i = 1; i <= 7; i++) {
                editedTimer.frequency.add(i);
            }
            SystemResponseData.ParentControlTime time = new SystemResponseData.ParentControlTime();
            // Used only for new timers. With this flag the default window is 22:00 to 06:00;
            // without it the window covers the whole day, 00:00 to 23:59.
            boolean childProtection = getIntent().getBooleanExtra("child_protection", false);
            if (childProtection) {
                time.from = "22:00";
                time.to = "06:00";
            } else {
                time.from = "00:00";
                time.to = "23:59";
            }
            editedTimer.time = time;
        }

        // Both paths leave editedTimer.frequency and editedTimer.time non-null; these row texts
        // and the later dialogs rely on that.
        mFrequency.setDescription(ParentControlHelper.getRepeatText(this, editedTimer.frequency));
        mFrom.setDescription(editedTimer.time.from);
        mTo.setDescription(editedTimer.time.to);
    }

    @OnClick(R.id.parent_control_time_frequency)
    public void onFrequency() {
        // Choice labels come from REPEAT_LABEL_RES. The preselected index is whatever
        // getRepeatType reports for the current frequency list.
        final String[] repeats = UiHelper.getStrings(this, ParentControlHelper.REPEAT_LABEL_RES);
        MLAlertDialog.MLAlertBuilder builder = new MLAlertDialog.MLAlertBuilder(ParentControlTimeEditActivity.this)
                .setSingleChoiceItems(repeats, ParentControlHelper.getRepeatType(editedTimer.frequency),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // the first three choices are presets (0: once, 1: every day, 2: weekdays), the rest is a custom weekday pick
                                switch (which) {
                                    case 0:
                                    case 1:
                                    case 2:
                                        mFrequency.setDescription(repeats[which]);
                                        // Presets replace the whole list: choice 1 gives [1..7],
                                        // choice 2 gives [1, 2, 3, 4, 5], and choice 0 gives the
                                        // single entry 0.
                                        editedTimer.frequency.clear();
                                        if (which == 1) {
                                            for (int i = 1; i <= 7; i++) {
                                                editedTimer.frequency.add(i);
                                            }
                                        } else if (which == 2) {
                                            for (int i = 1; i <= 5; i++) {
                                                editedTimer.frequency.add(i);
                                            }
                                        } else {
                                            editedTimer.frequency.add(0);
                                        }
                                        break;
                                    default: {
                                        // Starts with all boxes unchecked, whatever the current
                                        // frequency is. Cancel leaves both editedTimer and the row
                                        // text unchanged.
                                        final boolean[] checkeds = new boolean[7];
                                        new MLAlertDialog.MLAlertBuilder(ParentControlTimeEditActivity.this).setMessageRes(R.string.tool_time_setting_repeat)
                                                .setMultiChoiceItems(R.array.weekday, checkeds, new DialogInterface.OnMultiChoiceClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                                        checkeds[which] = isChecked;
                                                    }
                                                }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                editedTimer.frequency.clear();
                                                List<String> list = new ArrayList<>();
                                                String[] weeks = getResources().getStringArray(R.array.weekday);
                                                for (int i = 0; i < 7; i++) {
                                                    if (checkeds[i]) {
                                                        // Box i maps to day i + 1. Ticking the first and
                                                        // third boxes stores [1, 3] and shows the first and
                                                        // third weekday names joined by a comma.
                                                        editedTimer.frequency.add(i + 1);
                                                        list.add(weeks[i]);
                                                    }
                                                }
                                                if (!list.isEmpty()) {
                                                    mFrequency.setDescription(StringUtils.join(list, ","));
                                                } else {
                                                    // nothing picked: fall back to the first preset
                                                    editedTimer.frequency.add(0);
                                                    mFrequency.setDescription(repeats[0]);
                                                }
                                            }
                                        }).create().show();
                                    }
                                    break;
                                }
                            }
                        });
        MLAlertDialog dialog = builder.create();
        dialog.show();
    }

    @OnClick(R.id.parent_control_time_from)
    public void onFrom() {
        showTimePicker(true, editedTimer.time.from);
    }

    @OnClick(R.id.parent_control_time_to)
    public void onTo() {
        showTimePicker(false, editedTimer.time.to);
    }

    /**
     * The from flag selects which end of the window is edited; time is the current "HH:mm" text,
     * used to preset the picker.
     */
    private void showTimePicker(final boolean from, String time) {
        final TimePicker picker = new TimePicker(this);
        picker.setIs24HourView(true);

        int hour = 0;
        int minute = 0;

        // Splits at the first colon, so "22:00" presets hour 22 and minute 0. Text without a colon
        // leaves the picker at 00:00.
        int index = time.indexOf(":");
        if (index != -1) {
            hour = Integer.valueOf(time.substring(0, index));
            minute = Integer.valueOf(time.substring(index + 1, time.length()));
        }
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);

        new MLAlertDialog.MLAlertBuilder(this).setMessageRes(R.string.tool_update_select_time).setView(picker)
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Zero-padded 24-hour text: hour 6 and minute 5 become "06:05", the same form that
                // is parsed above. Cancel leaves the stored time as it was.
                String t = String.format("%02d:%02d", picker.getCurrentHour(), picker.getCurrentMinute());
                if (from) {
                    mFrom.setDescription(t);
                    editedTimer.time.from = t;
                } else {
                    mTo.setDescription(t);
                    editedTimer.time.to = t;
                }
                dialog.dismiss();
            }
        }).create().show();
    }

    private boolean hasChanges() {
        // Returns false for a new timer or when no separate copy exists. Otherwise it compares the
        // enabled state, the frequency element by element, and the time.
        if (originalTimer == null || editedTimer == originalTimer) {
            return false;
        }
        boolean enabledSame = originalTimer.isEnabled() == editedTimer.isEnabled();
        boolean frequencySame = false;
        // Order matters: [1, 3] against [3, 1] counts as a change. Lists of different sizes count
        // as a change without looking at their elements.
        if (originalTimer.frequency.size() == editedTimer.frequency.size()) {
            frequencySame = true;
            for (int i = 0; i < originalTimer.frequency.size(); i++) {
                if (!originalTimer.frequency.get(i).equals(editedTimer.frequency.get(i))) {
                    frequencySame = false;
                    break;
                }
            }
        }
        // Whether two times count as the same is decided by ParentControlTime.equals.
        boolean timeSame = originalTimer.time.equals(editedTimer.time);
        return !enabledSame || !frequencySame || !timeSame;
    }

    private void save() {
        // An unchanged edit closes with RESULT_CANCELED and sends no request. A new timer, or an
        // edit with no copy to compare against, is always sent.
        if (originalTimer != null && editedTimer != originalTimer && !hasChanges()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        final CombinedProgressDialog progressDialog = new CombinedProgressDialog(this);
        // Not cancelable, so the dialog stays until a callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.common_operating));
        progressDialog.show();

        ParentControlManager.ParentControlCallback callback = new ParentControlManager.ParentControlCallback() {
            @Override
            public void onSuccess() {
                progressDialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(RouterError error) {
                progressDialog.dismiss();
                // The limited error shows its own message and closes the screen without setting a
                // result. Any other error keeps the screen open so the user can try again.
                if (error == RouterError.ERROR_SYSTEM_PARENT_CONTROL_LIMITED) {
                    Toast.makeText(ParentControlTimeEditActivity.this, R.string.parent_control_limited_error, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ParentControlTimeEditActivity.this, R.string.common_failed, Toast.LENGTH_SHORT).show();
                }
            }
        };
        // originalTimer decides the call: a new timer is added, and a timer passed in is updated
        // using editedTimer.id.
        if (originalTimer == null) {
            ParentControlManager.getInstance().addTimer(editedTimer.mac, editedTimer.isEnabled(), editedTimer.frequency, editedTimer.time.from, editedTimer.time.to, callback);
        } else {
            ParentControlManager.getInstance().updateTimer(editedTimer.mac, editedTimer.id, editedTimer.isEnabled(), editedTimer.frequency, editedTimer.time.from, editedTimer.time.to, callback);
        }
    }

}
