/*
 * Rename callback that shows a progress dialog and asks the router manager to rename the menu
 * listener's device by its id. The dialog is handed to SubDeviceMenuListener$3$1, which dismisses
 * it when the request finishes and then updates or reports.
 */
package com.xiaomi.smarthome.miio.page;

import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.client.ui.ClientRemarkInputView;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

class SubDeviceMenuListener$3
  implements ClientRemarkInputView.RenameInterface
{
  final SubDeviceMenuListener menuListener;

  SubDeviceMenuListener$3(SubDeviceMenuListener menuListener)
  {
    this.menuListener = menuListener;
  }

  @Override
  public void onRename(String newName)
  {
    XQProgressDialog dialog = new XQProgressDialog(menuListener.page.appContext);
    dialog.setMessage(menuListener.page.appContext.getString(2131231908));
    // The dialog cannot be cancelled by the user, so it stays up until the response handler
    // dismisses it.
    dialog.setCancelable(false);
    dialog.show();

    XMRouterApplication.routerManager.setSubDeviceName(menuListener.device.id, newName, new SubDeviceMenuListener$3$1(this, dialog, newName));
  }
}
