/*
 * Click listener that forwards each click on its view to the activity's close method, which sets
 * RESULT_OK and finishes the activity.
 */
package com.xiaomi.router.pluginv2;

import android.view.View;

  final class PluginInformationActivity$$ViewInjector$1 implements View.OnClickListener {
    final PluginInformationActivity activity;

    PluginInformationActivity$$ViewInjector$1(PluginInformationActivity targetActivity) {
      activity = targetActivity;
    }

    @Override public void onClick(View view) {
      activity.close();
    }
  }
