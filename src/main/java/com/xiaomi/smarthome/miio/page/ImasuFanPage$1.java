/*
 * Steps the fan to its next level, then redraws the page without waiting for a state-change
 * callback.
 */
package com.xiaomi.smarthome.miio.page;

import android.view.View;

class ImasuFanPage$1 implements View.OnClickListener {
   final ImasuFanPage page;

   ImasuFanPage$1(ImasuFanPage page) {
      this.page = page;
   }

   @Override
   public void onClick(View view) {
      this.page.fanDevice.nextLevel();
      this.page.refreshState();
   }
}
