/*
 * Completes a sub-device rename started by SubDeviceMenuListener$3. The progress dialog is
 * dismissed on either outcome. On success the new name is written into the menu listener's device,
 * and the page's onDeviceStateChanged is called with null, which redraws the whole list. On
 * failure a toast is shown and the local name stays as it was, so the screen never shows a name
 * the router rejected.
 */
package com.xiaomi.smarthome.miio.page;

import android.widget.Toast;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.smarthome.miio.device.DeviceBase;

class SubDeviceMenuListener$3$1
  implements AsyncResponseHandler
{
  final SubDeviceMenuListener$3 renameHandler;
  final XQProgressDialog dialog;
  final String newName;

  SubDeviceMenuListener$3$1(SubDeviceMenuListener$3 renameHandler, XQProgressDialog dialog, String newName)
  {
    this.renameHandler = renameHandler;
    this.dialog = dialog;
    this.newName = newName;
  }

  @Override
  public void onSuccess(Object object)
  {
    onRenameSuccess((Void) object);
  }

  public void onRenameSuccess(Void object)
  {
    dialog.dismiss();
    renameHandler.menuListener.device.name = newName;
    renameHandler.menuListener.page.onDeviceStateChanged((DeviceBase) null);
  }

  @Override
  public void onFailure(RouterError error)
  {
    dialog.dismiss();
    Toast.makeText(renameHandler.menuListener.page.appContext, 2131231909, Toast.LENGTH_SHORT)
      .show();
  }
}
