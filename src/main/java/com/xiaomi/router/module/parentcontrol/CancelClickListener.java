/*
 * Dismisses the weekday picker when its button labelled with the cancel string is pressed, leaving
 * the timer's frequency and description unchanged.
 */
package com.xiaomi.router.module.parentcontrol;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final FrequencyClickListener frequencyListener;

    CancelClickListener(FrequencyClickListener frequencyListener) {
        this.frequencyListener = frequencyListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
