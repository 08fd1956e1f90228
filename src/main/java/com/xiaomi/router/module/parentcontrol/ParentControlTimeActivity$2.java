/*
 * Handles a choice in the repeat dialog. Indices 0 to 2 set the frequency list directly and update
 * the row text. Any other index opens a multi-choice week-day dialog. That dialog's toggle handler
 * and OK handler share one fresh flag array.
 */
package com.xiaomi.router.module.parentcontrol;

import android.content.DialogInterface;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class ParentControlTimeActivity$2 implements DialogInterface.OnClickListener {

    final String[] options;

    final ParentControlTimeActivity activity;

    ParentControlTimeActivity$2(ParentControlTimeActivity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The single-choice dialog closes first in every branch, including before the custom
        // dialog opens.
        dialogInterface.dismiss();
        // The first three choices are presets; any other choice opens a per-day picker
        if (i == 0 || i == 1 || i == 2) {
            // Encoding: index 0 stores [0], index 1 stores every day from 1 to 7, and index 2
            // stores days 1 to 5.
            this.activity.frequencyView.setDescription(this.options[i]);
            this.activity.editedData.frequency.clear();
            int j;
            if (i == 1) {
                for (j = 1; j <= 7; j++) {
                    this.activity.editedData.frequency.add(Integer.valueOf(j));
                }
                return;
            } else if (i == 2) {
                for (j = 1; j <= 5; j++) {
                    this.activity.editedData.frequency.add(Integer.valueOf(j));
                }
                return;
            } else {
                this.activity.editedData.frequency.add(Integer.valueOf(0));
                return;
            }
        }
        // All flags start false, so the custom dialog opens with no day checked, whatever the
        // current frequency is.
        boolean[] checkedItems = new boolean[7];
        new MLAlertDialog.Builder(this.activity).setTitle(R.string.parent_control_custom_title)
                .setMultiChoiceItems(R.array.parent_control_week_days, checkedItems, new ParentControlTimeActivity$2$3(this, checkedItems))
                .setNegativeButton(R.string.common_cancel, new ParentControlTimeActivity$2$2(this))
                .setPositiveButton(R.string.common_ok, new ParentControlTimeActivity$2$1(this, checkedItems))
                .create().show();
    }
}
