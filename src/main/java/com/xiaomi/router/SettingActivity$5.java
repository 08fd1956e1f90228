/*
 * Confirm listener for the reset dialog; any click on the button it is attached to calls
 * resetRouter on the activity.
 */
package com.xiaomi.router;

import android.content.DialogInterface;

class SettingActivity$5 implements DialogInterface.OnClickListener {
   final SettingActivity activity;

   SettingActivity$5(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.activity.resetRouter();
   }
}
