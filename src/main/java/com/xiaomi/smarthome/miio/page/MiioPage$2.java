/*
 * Opens the title bar's more menu through the helper that onResume creates for the page.
 */
package com.xiaomi.smarthome.miio.page;

import android.view.View;

class MiioPage$2 implements View.OnClickListener {
   final MiioPage page;

   MiioPage$2(MiioPage page) {
      this.page = page;
   }

   @Override
   public void onClick(View view) {
      this.page.moreMenuHelper.more();
   }
}
