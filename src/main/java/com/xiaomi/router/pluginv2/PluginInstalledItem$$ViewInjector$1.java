/*
 * Click listener that passes each click on its view to the item's onPluginClick handler.
 */
package com.xiaomi.router.pluginv2;

import android.view.View;

  final class PluginInstalledItem$$ViewInjector$1 implements View.OnClickListener {
    final PluginInstalledItem item;

    PluginInstalledItem$$ViewInjector$1(PluginInstalledItem targetItem) {
      item = targetItem;
    }

    @Override public void onClick(View view) {
      item.onPluginClick();
    }
  }
