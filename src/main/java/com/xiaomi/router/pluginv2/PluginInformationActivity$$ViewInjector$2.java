/*
 * Click listener that hands each click on its view to onPluginOpertaionClick, which either opens
 * the plugin or starts its install.
 */
package com.xiaomi.router.pluginv2;

import android.view.View;

  final class PluginInformationActivity$$ViewInjector$2 implements View.OnClickListener {
    final PluginInformationActivity activity;

    PluginInformationActivity$$ViewInjector$2(PluginInformationActivity targetActivity) {
      activity = targetActivity;
    }

    @Override public void onClick(View view) {
      activity.onPluginOpertaionClick();
    }
  }
