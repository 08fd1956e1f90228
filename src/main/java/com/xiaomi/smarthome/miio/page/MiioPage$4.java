/*
 * Adapts the title-bar more-menu helper to the page by supplying its client device, its title text
 * view and its hosting activity as context. Each getter reads the page field at the moment it is
 * called, so later changes to those fields are seen.
 */
package com.xiaomi.smarthome.miio.page;

import android.content.Context;
import android.widget.TextView;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.utils.TitleMoreMenuHelper;

class MiioPage$4 extends TitleMoreMenuHelper {
   final MiioPage page;

   MiioPage$4(MiioPage page) {
      this.page = page;
   }

   @Override
   public RouterApi.ClientDevice getClientDevice() {
      return this.page.clientDevice;
   }

   @Override
   public TextView getTitleTextView() {
      return this.page.titleView;
   }

   @Override
   public Context getContext() {
      return this.page.getActivity();
   }
}
