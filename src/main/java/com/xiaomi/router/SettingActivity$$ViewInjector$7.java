/*
 * Forwards every click on its view to the held activity's onTunnelTest, ignoring which view was
 * clicked.
 */
package com.xiaomi.router;

import android.view.View;

final class SettingActivity$$ViewInjector$7 implements View.OnClickListener {
   final SettingActivity activity;

   SettingActivity$$ViewInjector$7(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.onTunnelTest();
   }
}
