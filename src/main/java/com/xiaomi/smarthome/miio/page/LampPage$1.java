/*
 * Power button listener: sends close when the lamp reports open and open otherwise, so each click
 * flips the state.
 */
package com.xiaomi.smarthome.miio.page;

import android.view.View;

class LampPage$1 implements View.OnClickListener {
   final LampPage page;

   LampPage$1(LampPage page) {
      this.page = page;
   }

   @Override
   public void onClick(View view) {
      if(this.page.lampDevice.isOpen()) {
         this.page.lampDevice.closeDevice();
      } else {
         this.page.lampDevice.openDevice();
      }

   }
}
