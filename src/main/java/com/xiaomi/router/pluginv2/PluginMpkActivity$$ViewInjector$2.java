/*
 * Click listener that passes every click on its view to the activity's onPluginOpertaionClick
 * method through the stored target.
 */
package com.xiaomi.router.pluginv2;

import android.view.View;

final class PluginMpkActivity$$ViewInjector$2 implements View.OnClickListener {
    final PluginMpkActivity target;

    PluginMpkActivity$$ViewInjector$2(PluginMpkActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        this.target.onPluginOpertaionClick();
    }
}
