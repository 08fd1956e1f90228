/*
 * Click listener that ends the owning activity with finish; onCreate attaches it to the title
 * bar's return button.
 */
package com.xiaomi.router.plugin.ui;

import android.view.View;

class PluginQosActivity$1 implements View.OnClickListener {
    final PluginQosActivity activity;

    PluginQosActivity$1(PluginQosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
