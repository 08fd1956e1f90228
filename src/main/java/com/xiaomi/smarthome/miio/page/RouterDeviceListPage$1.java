/*
 * Long-click listener that asks the miio manager to sync down with no reply handler, and returns
 * true to consume the event.
 */
package com.xiaomi.smarthome.miio.page;

import android.view.View;

import com.xiaomi.smarthome.SHManager;

class RouterDeviceListPage$1 implements View.OnLongClickListener {
   final RouterDeviceListPage page;

   RouterDeviceListPage$1(RouterDeviceListPage page) {
      this.page = page;
   }

   @Override
   public boolean onLongClick(View view) {
      SHManager.getInstance().getMiioManager().syncDown(null);
      return true;
   }
}
