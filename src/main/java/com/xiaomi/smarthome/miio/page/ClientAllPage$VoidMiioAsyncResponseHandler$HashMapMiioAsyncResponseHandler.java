/*
 * Handles the reply to the model-property query that starts once a sub-device is added. A
 * non-empty property map is stored on the parent handler's sub-device. Then, whether the query
 * succeeded or failed, the miio manager is asked to sync that sub-device, with a different
 * follow-up handler on each path.
 */
package com.xiaomi.smarthome.miio.page;

import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;

import java.util.HashMap;

class ClientAllPage$VoidMiioAsyncResponseHandler$HashMapMiioAsyncResponseHandler implements MiioAsyncResponseHandler {
   final ClientAllPage$VoidMiioAsyncResponseHandler parent;

   ClientAllPage$VoidMiioAsyncResponseHandler$HashMapMiioAsyncResponseHandler(ClientAllPage$VoidMiioAsyncResponseHandler handler) {
      this.parent = handler;
   }

   @Override
   public void onSuccess(Object result) {
      this.onPropsReceived((HashMap)result);
   }

   public void onPropsReceived(HashMap<String, String> props) {
      // An empty map skips the storing step, but the sync below still runs.
      if(!props.isEmpty()) {
         SHManager.getInstance().getMiioManager().setSubDeviceProps(this.parent.subDevice, props, null);
      }

      SHManager.getInstance().getMiioManager().syncSubDevice(this.parent.subDevice.sdId, new ResetSyncFlagHandler(this));
   }

   @Override
   public void onFailure(MiioError error) {
      SHManager.getInstance().getMiioManager().syncSubDevice(this.parent.subDevice.sdId, new ResetSyncFlagRetryHandler(this));
   }
}
