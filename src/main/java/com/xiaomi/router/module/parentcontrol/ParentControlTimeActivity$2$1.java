/*
 * Handles OK in the custom-days dialog. It rebuilds the edited frequency list from the seven
 * checkbox flags and updates the frequency row's text. A checked box at index k is stored as day k
 * + 1, so days run from 1 to 7.
 */
package com.xiaomi.router.module.parentcontrol;

import android.content.DialogInterface;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class ParentControlTimeActivity$2$1 implements DialogInterface.OnClickListener {

    final boolean[] checkedItems;

    final ParentControlTimeActivity$2 parentListener;

    ParentControlTimeActivity$2$1(ParentControlTimeActivity$2 parentListener, boolean[] checkedItems) {
        this.parentListener = parentListener;
        this.checkedItems = checkedItems;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.parentListener.activity.editedData.frequency.clear();
        List selectedNames = new ArrayList();
        String[] stringArray = this.parentListener.activity.getResources().getStringArray(R.array.parent_control_week_days);
        // Assumes both the flag array and the week-day name array hold at least seven entries.
        for (int index = 0; index < 7; index++) {
            if (this.checkedItems[index]) {
                this.parentListener.activity.editedData.frequency.add(Integer.valueOf(index + 1));
                selectedNames.add(stringArray[index]);
            }
        }
        if (selectedNames.isEmpty()) {
            // With no box checked, the list becomes a single 0, and the row shows the first preset
            // label.
            this.parentListener.activity.editedData.frequency.add(Integer.valueOf(0));
            this.parentListener.activity.frequencyView.setDescription(this.parentListener.options[0]);
            return;
        }
        // Example: checking the first and third boxes gives frequency [1, 3] and the first and
        // third day names joined by a comma.
        this.parentListener.activity.frequencyView.setDescription(StringUtils.join(selectedNames, ","));
    }
}
