/*
 * Listener on the title bar's confirm button, set in onCreate. A click runs save, which either
 * sends the edited timer or closes the screen.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;

class ParentControlTimeActivity$1 implements View.OnClickListener {

    final ParentControlTimeActivity activity;

    ParentControlTimeActivity$1(ParentControlTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.save();
    }
}
