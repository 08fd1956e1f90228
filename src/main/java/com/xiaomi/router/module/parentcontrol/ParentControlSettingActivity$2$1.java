/*
 * Dialog OK handler that deletes the rule at the long-pressed position, looking it up in rules
 * when OK is pressed rather than when the dialog opened.
 */
package com.xiaomi.router.module.parentcontrol;

import android.content.DialogInterface;

class ParentControlSettingActivity$2$1 implements DialogInterface.OnClickListener {
    final ParentControlSettingActivity$2 outer;
    final int position;

    ParentControlSettingActivity$2$1(ParentControlSettingActivity$2 outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.activity.deleteRule(outer.activity.rules.get(position));
    }
}
