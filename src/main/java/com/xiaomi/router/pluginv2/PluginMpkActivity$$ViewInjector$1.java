/*
 * Click listener that passes every click on its view to the activity's close method through the
 * stored target.
 */
package com.xiaomi.router.pluginv2;

import android.view.View;

final class PluginMpkActivity$$ViewInjector$1 implements View.OnClickListener {
    final PluginMpkActivity target;

    PluginMpkActivity$$ViewInjector$1(PluginMpkActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        this.target.close();
    }
}
