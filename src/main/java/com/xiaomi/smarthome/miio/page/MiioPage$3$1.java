/*
 * Second step of the firmware check: handles the device's own info reply. It acts only when a
 * result object is present and its fw_ver differs, ignoring case, from the latest version given by
 * the update check. It then copies the versions and description onto the page, sets hasUpdate from
 * isLatest and shows the badge. Failures are ignored.
 */
package com.xiaomi.smarthome.miio.page;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

import org.json.JSONObject;

class MiioPage$3$1 implements AsyncResponseHandler {
   final JSONObject versionInfo;
   final MiioPage$3 outer;

   MiioPage$3$1(MiioPage$3 outer, JSONObject versionInfo) {
      this.outer = outer;
      this.versionInfo = versionInfo;
   }

   @Override
   public void onSuccess(Object result) {
      this.onDeviceInfo((JSONObject)result);
   }

   public void onDeviceInfo(JSONObject response) {
      JSONObject result = response.optJSONObject("result");
      if(result != null && !result.optString("fw_ver").equalsIgnoreCase(this.versionInfo.optString("latest"))) {
         this.outer.page.currentVersion = this.versionInfo.optString("curr");
         this.outer.page.latestVersion = this.versionInfo.optString("latest");
         MiioPage page = this.outer.page;
         boolean updateAvailable;
         // A missing isLatest reads as false, which sets hasUpdate to true.
         if(!this.versionInfo.optBoolean("isLatest")) {
            updateAvailable = true;
         } else {
            updateAvailable = false;
         }

         page.hasUpdate = updateAvailable;
         this.outer.page.updateDescription = this.versionInfo.optString("description");
         this.outer.page.showUpdateBadge();
      }

   }

   @Override
   public void onFailure(RouterError error) {
   }
}
