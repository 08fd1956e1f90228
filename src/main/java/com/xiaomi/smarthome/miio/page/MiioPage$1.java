/*
 * Back button listener; it finishes the hosting activity through the page's goBack.
 */
package com.xiaomi.smarthome.miio.page;

import android.view.View;

class MiioPage$1 implements View.OnClickListener {
   final MiioPage page;

   MiioPage$1(MiioPage page) {
      this.page = page;
   }

   @Override
   public void onClick(View view) {
      this.page.goBack();
   }
}
