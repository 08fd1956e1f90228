/*
 * Click listener for the curtain page's stop button; each click calls stop on the curtain device.
 */
package com.xiaomi.smarthome.miio.page;

import android.view.View;

class CurtainPage$1 implements View.OnClickListener {
   final CurtainPage page;

   CurtainPage$1(CurtainPage page) {
      this.page = page;
   }

   @Override
   public void onClick(View view) {
      this.page.curtainDevice.stop();
   }
}
