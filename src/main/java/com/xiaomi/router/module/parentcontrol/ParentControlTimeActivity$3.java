/*
 * OK handler of the time-picker dialog. It formats the picker's hour and minute as zero-padded
 * HH:mm text. isFromTime decides whether the text goes to the from row and field or to the to row
 * and field.
 */
package com.xiaomi.router.module.parentcontrol;

import android.content.DialogInterface;

import com.xiaomi.router.common.widget.TimePicker;

class ParentControlTimeActivity$3 implements DialogInterface.OnClickListener {

    final boolean isFromTime;

    final TimePicker picker;

    final ParentControlTimeActivity activity;

    ParentControlTimeActivity$3(ParentControlTimeActivity activity, TimePicker picker, boolean isFromTime) {
        this.activity = activity;
        this.picker = picker;
        this.isFromTime = isFromTime;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Example: hour 7 and minute 5 give "07:05", the same form that showTimePicker parses
        // back.
        String time = String.format("%02d:%02d", this.picker.getCurrentHour(), this.picker.getCurrentMinute());
        if (this.isFromTime) {
            this.activity.fromView.setDescription(time);
            this.activity.editedData.time.from = time;
        } else {
            this.activity.toView.setDescription(time);
            this.activity.editedData.time.to = time;
        }
        dialog.dismiss();
    }
}
