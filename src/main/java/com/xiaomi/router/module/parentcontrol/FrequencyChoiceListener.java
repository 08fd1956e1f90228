/*
 * Applies a pick from a list of repeat options: indexes 0 to 2 set timerData.frequency to fixed
 * day codes and copy items[which] into mFrequency's description. Any other index opens a
 * seven-entry multi-choice dialog whose listeners share one boolean array and reach back through
 * this listener for the activity and items.
 */
package com.xiaomi.router.module.parentcontrol;

import android.content.DialogInterface;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class FrequencyChoiceListener implements DialogInterface.OnClickListener {

    final String[] items;
    final ParentControlV4TimeEditActivity activity;

    FrequencyChoiceListener(final ParentControlV4TimeEditActivity activity, final String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0 || which == 1 || which == 2) {
            activity.mFrequency.setDescription(items[which]);
            activity.timerData.frequency.clear();
            // Choice 1 yields codes 1 through 7, choice 2 yields codes 1 through 5, and choice 0
            // stores the single code 0.
            if (which == 1) {
                for (int i = 1; i <= 7; i++) {
                    activity.timerData.frequency.add(i);
                }
            } else if (which == 2) {
                for (int i = 1; i <= 5; i++) {
                    activity.timerData.frequency.add(i);
                }
            } else {
                activity.timerData.frequency.add(0);
            }
        } else {
            // This array is made fresh on each opening and starts all false, so earlier ticks are
            // not shown again.
            boolean[] checkedItems = new boolean[7];
            MLAlertDialog repeatConfirmDialog = new MLAlertDialog.MLAlertBuilder(activity)
                    .setTitle(R.string.tool_time_setting_repeat)
                    .setMultiChoiceItems(R.array.weekday, checkedItems, new RepeatItemClickListener(this, checkedItems))
                    .setPositiveButton(R.string.common_cancel, new RepeatCancelListener(this))
                    .setNeutralButton(R.string.common_ok_button, new RepeatConfirmListener(this, checkedItems)).create();
            repeatConfirmDialog.show();
        }
    }
}
