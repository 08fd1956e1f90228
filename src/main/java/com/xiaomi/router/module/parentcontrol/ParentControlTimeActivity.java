/*
 * Edits one parent-control timer: the days it repeats on and its from and to times. onCreate
 * either copies an existing timer from the intent or builds a default one for the mac in the
 * intent. The rows, the dialogs and their listener classes all write into editedData. save then
 * adds a new timer, updates the existing one, or closes with RESULT_CANCELED when nothing differs.
 * A callback ends the screen after the request.
 */
package com.xiaomi.router.module.parentcontrol;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.widget.TimePicker;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiUtil;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;

public class ParentControlTimeActivity extends BaseActivity {
    /**
     * Timer passed in the intent. Null means a new timer, which makes save call addTimer rather
     * than updateTimer.
     */
    private SystemResponseData.ParentControlTimerData originalData;
    /**
     * Working copy that the listener classes change directly, through its frequency list and time
     * strings.
     */
    SystemResponseData.ParentControlTimerData editedData;

    // Bound by ParentControlTimeActivity$$ViewInjector
    TitleBar titleBar;
    TitleDescriptionStatusAndMore frequencyView;
    TitleDescriptionStatusAndMore fromView;
    TitleDescriptionStatusAndMore toView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_control_time);
        // Must follow setContentView so the injector finds the rows; the view fields stay null
        // until this call.
        ButterKnife.inject(this);

        titleBar.setTitle(getString(R.string.mj_days_and_time))
                .setRightButton(getString(R.string.common_ok), new ParentControlTimeActivity$1(this)).apply();

        originalData = (SystemResponseData.ParentControlTimerData) getIntent().getSerializableExtra("data");
        if (originalData != null) {
            try {
                editedData = (SystemResponseData.ParentControlTimerData) originalData.deepCopy();
            } catch (Exception e) {
                // If the copy fails, the original is edited in place; isModified() cannot tell a
                // change because both fields hold the same object, so save() always sends it.
                editedData = originalData;
            }
            // If the stored timer was disabled and the copy succeeded, this alone makes isModified
            // return true.
            editedData.setEnabled(true);
        } else {
            String mac = getIntent().getStringExtra("mac");
            // Without a timer or a mac there is nothing to edit, so the screen closes, and return
            // skips the row setup that would read a null editedData.
            if (TextUtils.isEmpty(mac)) {
                finish();
                return;
            }

            editedData = new SystemResponseData.ParentControlTimerData();
            editedData.mac = mac;
            editedData.setEnabled(true);
            editedData.frequency = new ArrayList<>();
            // Default new timer: every day from 1 to 7, from 00:00 to 23:59.
            for (int i = 1; i <= 7; ++i) {
                editedData.frequency.add(i);
            }
            SystemResponseData.ParentControlTime parentControlTime = new SystemResponseData.ParentControlTime();
            parentControlTime.from = "00:00";
            parentControlTime.to = "23:59";
            editedData.time = parentControlTime;
        }

        frequencyView.setDescription(ParentControlHelper.getRepeatText(this, editedData.frequency));
        fromView.setDescription(editedData.time.from);
        toView.setDescription(editedData.time.to);
    }

    public void showFrequencyDialog() {
        // The current frequency list picks the preselected option; ParentControlTimeActivity$2
        // handles the index the user picks.
        String[] frequencyOptions = UiUtil.getStrings(this, ParentControlHelper.REPEAT_LABEL_RES);
        new MLAlertDialog.Builder(this).setSingleChoiceItems(frequencyOptions,
                ParentControlHelper.getRepeatType(editedData.frequency),
                new ParentControlTimeActivity$2(this, frequencyOptions)).create().show();
    }

    public void showFromPicker() {
        showTimePicker(true, editedData.time.from);
    }

    public void showToPicker() {
        showTimePicker(false, editedData.time.to);
    }

    private void showTimePicker(boolean isFromTime, String time) {
        TimePicker picker = new TimePicker(this);
        picker.setIs24HourView(true);
        int hour = 0;
        int minute = 0;
        // Splits stored HH:mm text at the colon, so "07:30" gives hour 7 and minute 30. Text with
        // no colon starts the picker at 00:00.
        int index = time.indexOf(":");
        if (index != -1) {
            hour = Integer.valueOf(time.substring(0, index));
            minute = Integer.valueOf(time.substring(index + 1, time.length()));
        }
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        new MLAlertDialog.Builder(this).setTitle(R.string.user_mtu_range_mtu_title)
                .setView(picker)
                .setNegativeButton(R.string.common_cancel, new ParentControlTimeActivity$4(this))
                .setPositiveButton(R.string.common_ok, new ParentControlTimeActivity$3(this, picker, isFromTime))
                .create().show();
    }

    /**
     * Compares the enabled flag, the frequency list in order, and the time through equals. It
     * returns false when there is no original or no separate copy, because save checks both cases
     * itself.
     */
    private boolean isModified() {
        if (originalData != null && editedData != originalData) {
            boolean sameEnabled = originalData.isEnabled() == editedData.isEnabled();
            // Lists must match in length and in element order, so [1, 2] and [2, 1] count as
            // different.
            boolean sameFrequency = originalData.frequency.size() == editedData.frequency.size();
            if (sameFrequency) {
                for (int i = 0; i < originalData.frequency.size(); ++i) {
                    if (!originalData.frequency.get(i).equals(editedData.frequency.get(i))) {
                        sameFrequency = false;
                        break;
                    }
                }
            }

            boolean sameTime = originalData.time.equals(editedData.time);

            return !sameEnabled || !sameFrequency || !sameTime;
        }

        return false;
    }

    final void save() {
        // A new entry is always sent; an existing one when something differs or when no copy
        // could be made to compare against.
        if (originalData == null || editedData == originalData || isModified()) {
            // The dialog cannot be cancelled, so it stays up until ParentControlTimeActivity$5
            // dismisses it in either callback.
            XQProgressDialog dialog = new XQProgressDialog(this);
            dialog.setCancelable(false);
            dialog.setIndeterminate(true);
            dialog.setMessage(getString(R.string.common_setting));
            dialog.show();

            ParentControlTimeActivity$5 listener = new ParentControlTimeActivity$5(this, dialog);

            // A new timer has no id yet; an existing timer is updated by its id.
            if (originalData == null) {
                ParentControlManager.getInstance().addTimer(editedData.mac, editedData.isEnabled(),
                        editedData.frequency, editedData.time.from, editedData.time.to, listener);
            } else {
                ParentControlManager.getInstance().updateTimer(editedData.mac, editedData.id,
                        editedData.isEnabled(), editedData.frequency, editedData.time.from, editedData.time.to,
                        listener);
            }
        } else {
            // Nothing changed, so no request is sent and the caller receives RESULT_CANCELED.
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
