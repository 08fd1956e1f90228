/*
 * Confirm listener for the unbind dialog; any click on the button it is attached to calls
 * unbindRouter on the activity.
 */
package com.xiaomi.router;

import android.content.DialogInterface;

class SettingActivity$3 implements DialogInterface.OnClickListener {
   final SettingActivity activity;

   SettingActivity$3(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.activity.unbindRouter();
   }
}
