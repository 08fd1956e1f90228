/*
 * Forwards every click on its view to the held activity's onBlockHitchHiker, ignoring which view
 * was clicked.
 */
package com.xiaomi.router;

import android.view.View;

final class SettingActivity$$ViewInjector$9 implements View.OnClickListener {
   final SettingActivity activity;

   SettingActivity$$ViewInjector$9(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.onBlockHitchHiker();
   }
}
