/*
 * Forwards every click on its view to the held activity's onDiskFormat, ignoring which view was
 * clicked.
 */
package com.xiaomi.router;

import android.view.View;

final class SettingActivity$$ViewInjector$5 implements View.OnClickListener {
   final SettingActivity activity;

   SettingActivity$$ViewInjector$5(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.onDiskFormat();
   }
}
