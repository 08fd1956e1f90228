/*
 * First step of the firmware check. When the update check returns version info, it sends an info
 * request straight to the device using the page's device ip, id and token. It passes the version
 * info to the reply handler for comparison. A failed check does nothing.
 */
package com.xiaomi.smarthome.miio.page;

import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.smarthome.miio.MiioMessageFactory;
import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;

import org.json.JSONObject;

class MiioPage$3 implements MiioAsyncResponseHandler {
   final MiioPage page;

   MiioPage$3(MiioPage page) {
      this.page = page;
   }

   @Override
   public void onSuccess(Object result) {
      this.onFirmwareInfo((JSONObject)result);
   }

   public void onFirmwareInfo(JSONObject versionInfo) {
      String message = MiioMessageFactory.createInfoMessage();
      XMRouterApplication.routerApi.sendMiioRequest(message, this.page.device.ip, this.page.device.mId, this.page.device.mToken, new MiioPage$3$1(this, versionInfo));
   }

   @Override
   public void onFailure(MiioError error) {
   }
}
