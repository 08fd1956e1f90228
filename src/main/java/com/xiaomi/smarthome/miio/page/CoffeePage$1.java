/*
 * Click listener for the coffee page's button; each click toggles the coffee device's power.
 */
package com.xiaomi.smarthome.miio.page;

import android.view.View;

class CoffeePage$1 implements View.OnClickListener {
   final CoffeePage page;

   CoffeePage$1(CoffeePage page) {
      this.page = page;
   }

   @Override
   public void onClick(View view) {
      this.page.coffeeDevice.togglePower();
   }
}
