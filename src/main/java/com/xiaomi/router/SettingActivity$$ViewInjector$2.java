package com.xiaomi.router;

import android.view.View;

/**
 * Click listener for the sybedor_setting row; it calls startSybedor.
 */
final class SettingActivity$$ViewInjector$2 implements View.OnClickListener {
   final SettingActivity activity;

   SettingActivity$$ViewInjector$2(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.startSybedor();
   }
}
