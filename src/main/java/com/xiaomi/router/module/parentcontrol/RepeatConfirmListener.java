/*
 * Turns the ticked weekday boxes into day codes and a comma-joined label when the weekday dialog
 * is confirmed.
 */
package com.xiaomi.router.module.parentcontrol;

import android.content.DialogInterface;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class RepeatConfirmListener implements DialogInterface.OnClickListener {

    final boolean[] checkedItems;
    final FrequencyChoiceListener choiceListener;

    RepeatConfirmListener(final FrequencyChoiceListener choiceListener, final boolean[] checkedItems) {
        this.choiceListener = choiceListener;
        this.checkedItems = checkedItems;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        choiceListener.activity.timerData.frequency.clear();
        List<String> stringList = new ArrayList<String>();
        String[] weekdays = choiceListener.activity.getResources().getStringArray(R.array.weekday);
        // Box i maps to code i + 1, so ticking the first and third entries gives codes 1 and 3 and
        // a label joining those two weekday names.
        for (int i = 0; i < 7; i++) {
            if (checkedItems[i]) {
                choiceListener.activity.timerData.frequency.add(i + 1);
                stringList.add(weekdays[i]);
            }
        }
        // With nothing ticked, the list falls back to code 0 and the first preset label, matching
        // choice 0 in FrequencyChoiceListener.
        if (!stringList.isEmpty()) {
            choiceListener.activity.mFrequency.setDescription(StringUtils.join(stringList, ","));
        } else {
            choiceListener.activity.timerData.frequency.add(0);
            choiceListener.activity.mFrequency.setDescription(choiceListener.items[0]);
        }
    }
}
