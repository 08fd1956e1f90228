/*
 * Top-bar back listener: returns to the previous page of this page's task, passing no result
 * bundle.
 */
package com.xiaomi.smarthome.miio.page;

import android.os.Bundle;
import android.view.View;

class RouterDeviceListPage$2 implements View.OnClickListener {
   final RouterDeviceListPage page;

   RouterDeviceListPage$2(RouterDeviceListPage page) {
      this.page = page;
   }

   @Override
   public void onClick(View view) {
      this.page.getTask().goBack((Bundle)null);
   }
}
