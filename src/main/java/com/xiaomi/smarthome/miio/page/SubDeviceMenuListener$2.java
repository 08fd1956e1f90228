/*
 * Dialog button listener that passes the confirm click, together with its dialog, to a
 * ClientRemarkInputView, which handles the entered remark through its onConfirm method.
 */
package com.xiaomi.smarthome.miio.page;

import android.content.DialogInterface;

import com.xiaomi.router.client.ui.ClientRemarkInputView;

class SubDeviceMenuListener$2
  implements DialogInterface.OnClickListener
{
  final SubDeviceMenuListener menuListener;
  final ClientRemarkInputView remarkView;

  SubDeviceMenuListener$2(SubDeviceMenuListener menuListener, ClientRemarkInputView remarkView)
  {
    this.menuListener = menuListener;
    this.remarkView = remarkView;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    remarkView.onConfirm(dialog);
  }
}
