/*
 * Records each tick or untick in the weekday picker into the selection array it shares with the OK
 * handler, which reads the array only when that button is pressed.
 */
package com.xiaomi.router.module.parentcontrol;

import android.content.DialogInterface;

class RepeatChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final FrequencyClickListener frequencyListener;
    final boolean[] selected;

    RepeatChoiceListener(FrequencyClickListener frequencyListener, boolean[] selected) {
        this.frequencyListener = frequencyListener;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        selected[which] = isChecked;
    }
}
