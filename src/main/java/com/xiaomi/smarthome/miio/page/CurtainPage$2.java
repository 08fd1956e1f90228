/*
 * Click listener for the curtain page's open button; each click asks the curtain device to open.
 */
package com.xiaomi.smarthome.miio.page;

import android.view.View;

class CurtainPage$2 implements View.OnClickListener {
   final CurtainPage page;

   CurtainPage$2(CurtainPage page) {
      this.page = page;
   }

   @Override
   public void onClick(View view) {
      this.page.curtainDevice.openDevice();
   }
}
