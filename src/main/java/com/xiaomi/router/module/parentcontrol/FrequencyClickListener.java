/*
 * Applies the repeat option picked from a list to the activity's edited timer, replacing its
 * frequency set and the description shown. Indices 0 to 2 are applied at once; any other index
 * opens a weekday multi-choice dialog whose two listeners share one selection array and apply the
 * result later.
 */
package com.xiaomi.router.module.parentcontrol;

import android.content.DialogInterface;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class FrequencyClickListener implements DialogInterface.OnClickListener {
    final ParentControlTimeEditActivity activity;
    final String[] items;

    FrequencyClickListener(ParentControlTimeEditActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0 || which == 1 || which == 2) {
            activity.mFrequency.setDescription(items[which]);
            // Clearing first leaves only the new choice, so index 2 gives {1, 2, 3, 4, 5}, index 1
            // gives days 1 to 7 and index 0 the single value 0.
            activity.editedTimer.frequency.clear();
            if (which == 1) {
                for (int i = 1; i <= 7; i++) {
                    activity.editedTimer.frequency.add(i);
                }
            } else if (which == 2) {
                for (int i = 1; i <= 5; i++) {
                    activity.editedTimer.frequency.add(i);
                }
            } else {
                activity.editedTimer.frequency.add(0);
            }
        } else {
            // A fresh all-false array each time, so no day starts ticked; the tick listener writes
            // it and the OK listener reads it.
            final boolean[] selected = new boolean[7];
            MLAlertDialog alertDialog = new MLAlertDialog.MLAlertBuilder(activity).
                    setTitle(R.string.tool_time_setting_repeat).
                    setMultiChoiceItems(R.array.weekday, selected, new RepeatChoiceListener(this,
                            selected)).setPositiveButton(R.string.common_cancel, new CancelClickListener(this)).
                    setNeutralButton(R.string.common_ok_button, new RepeatDaysClickListener(this, selected)).create();
            alertDialog.show();
        }
    }
}
