/*
 * Mirrors each tick or untick in the weekday dialog into the shared seven-slot boolean array,
 * indexed by the entry's position, which RepeatConfirmListener reads when the dialog is confirmed.
 */
package com.xiaomi.router.module.parentcontrol;

import android.content.DialogInterface;

class RepeatItemClickListener implements DialogInterface.OnMultiChoiceClickListener {

    final boolean[] checkedItems;
    final FrequencyChoiceListener choiceListener;

    RepeatItemClickListener(final FrequencyChoiceListener choiceListener, final boolean[] checkedItems) {
        this.choiceListener = choiceListener;
        this.checkedItems = checkedItems;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checkedItems[which] = isChecked;
    }
}
