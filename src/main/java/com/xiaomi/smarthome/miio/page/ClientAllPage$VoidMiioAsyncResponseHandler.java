/*
 * Receives the result of adding a sub-device to a multi-device. On success it records the
 * sub-device in the multi-device and in the global device list, refreshes and scrolls the page's
 * list, and starts a property query that the nested HashMap handler answers. It then notifies
 * device listeners. On failure it calls Miio.init with a failure message. Both paths dismiss the
 * progress dialog.
 */
package com.xiaomi.smarthome.miio.page;

import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialogSimple;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.miio.Miio;
import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;
import com.xiaomi.smarthome.miio.device.ir.MiioSubDevice;
import com.xiaomi.smarthome.miio.device.ir.MultiMiioDevice;

class ClientAllPage$VoidMiioAsyncResponseHandler implements MiioAsyncResponseHandler {
   final ClientAllPage page;
   /**
    * Package-visible so that the nested property handler can store properties on this sub-device
    * and sync it.
    */
   final MiioSubDevice subDevice;
   private final MultiMiioDevice multiDevice;
   private final XQProgressDialogSimple progressDialog;

   @Override
   public void onSuccess(Object result) {
      this.onSubDeviceAdded((Void)result);
   }

   public ClientAllPage$VoidMiioAsyncResponseHandler(ClientAllPage page, MultiMiioDevice multiDevice, MiioSubDevice subDevice, XQProgressDialogSimple progressDialog) {
      this.page = page;
      this.multiDevice = multiDevice;
      this.subDevice = subDevice;
      this.progressDialog = progressDialog;
   }

   public void onSubDeviceAdded(Void result) {
      this.multiDevice.subDevices.add(this.subDevice);
      this.subDevice.isNew = true;
      DeviceManager.getInstance().getDeviceList().add(this.subDevice);
      this.page.deviceAdapter.notifyDataSetChanged();
      MyLog.log("notifyDataSetChanged 2", new Object[0]);
      // The list size is one past the last index, so this scrolls to the end of the list, where
      // the new entry now sits.
      this.page.deviceListView.smoothScrollToPosition(DeviceManager.getInstance().getDeviceList().size());
      SHManager.getInstance().getMiioManager().queryModelProps(this.subDevice.pdModel, this.subDevice.sdModel, new ClientAllPage$VoidMiioAsyncResponseHandler$HashMapMiioAsyncResponseHandler(this));
      DeviceManager.getInstance().notifyDevicesChanged();
      this.progressDialog.dismiss();
   }

   @Override
   public void onFailure(MiioError error) {
      Miio.init("addSubDevice fail");
      this.progressDialog.dismiss();
   }
}
