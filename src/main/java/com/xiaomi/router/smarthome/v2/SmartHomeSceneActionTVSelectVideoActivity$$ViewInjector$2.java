/*
 * Click listener for the commit view; a click calls completeScene on the activity, and onCreate
 * hides that view from the start.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;

final class SmartHomeSceneActionTVSelectVideoActivity$$ViewInjector$2 implements View.OnClickListener {
  final SmartHomeSceneActionTVSelectVideoActivity activity;

  SmartHomeSceneActionTVSelectVideoActivity$$ViewInjector$2(SmartHomeSceneActionTVSelectVideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.completeScene();
  }
}
