/*
 * Applies the weekday picker's result when its OK button is pressed, turning the ticked days into
 * the timer's frequency set and a comma-joined label.
 */
package com.xiaomi.router.module.parentcontrol;

import android.content.DialogInterface;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class RepeatDaysClickListener implements DialogInterface.OnClickListener {
    final FrequencyClickListener frequencyListener;
    final boolean[] selected;

    RepeatDaysClickListener(FrequencyClickListener frequencyListener, boolean[] selected) {
        this.frequencyListener = frequencyListener;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        frequencyListener.activity.editedTimer.frequency.clear();
        List<String> tmps = new ArrayList<>();
        String[] weeks = frequencyListener.activity.getResources().getStringArray(R.array.weekday);
        for (int i = 0; i < 7; i++) {
            if (selected[i]) {
                // Array index i is stored as day i + 1, so ticking the first and third weekdays
                // gives {1, 3}.
                frequencyListener.activity.editedTimer.frequency.add(i + 1);
                tmps.add(weeks[i]);
            }
        }

        if (!tmps.isEmpty()) {
            frequencyListener.activity.mFrequency.setDescription(StringUtils.join(tmps, ","));
        } else {
            frequencyListener.activity.editedTimer.frequency.add(0);
            frequencyListener.activity.mFrequency.setDescription(frequencyListener.items[0]);
        }
    }
}
