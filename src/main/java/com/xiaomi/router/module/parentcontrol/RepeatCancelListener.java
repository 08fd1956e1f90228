/*
 * Closes the weekday dialog from its cancel-labelled button without touching timerData, so the
 * frequency set before stays as it was.
 */
package com.xiaomi.router.module.parentcontrol;

import android.content.DialogInterface;

class RepeatCancelListener implements DialogInterface.OnClickListener {

    final FrequencyChoiceListener choiceListener;

    RepeatCancelListener(final FrequencyChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
