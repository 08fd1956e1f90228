/*
 * Click listener for the curtain page's close button; each click asks the curtain device to close.
 */
package com.xiaomi.smarthome.miio.page;

import android.view.View;

class CurtainPage$3 implements View.OnClickListener {
   final CurtainPage page;

   CurtainPage$3(CurtainPage page) {
      this.page = page;
   }

   @Override
   public void onClick(View view) {
      this.page.curtainDevice.closeDevice();
   }
}
