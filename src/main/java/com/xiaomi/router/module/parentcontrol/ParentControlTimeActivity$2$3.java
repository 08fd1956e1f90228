/*
 * Records each checkbox toggle of the custom-days dialog in the shared flag array, which the OK
 * handler reads later.
 */
package com.xiaomi.router.module.parentcontrol;

import android.content.DialogInterface;

class ParentControlTimeActivity$2$3 implements DialogInterface.OnMultiChoiceClickListener {

    final boolean[] checkedItems;

    final ParentControlTimeActivity$2 parentListener;

    ParentControlTimeActivity$2$3(ParentControlTimeActivity$2 parentListener, boolean[] checkedItems) {
        this.parentListener = parentListener;
        this.checkedItems = checkedItems;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the row index, from 0 to 6.
        this.checkedItems[which] = isChecked;
    }
}
