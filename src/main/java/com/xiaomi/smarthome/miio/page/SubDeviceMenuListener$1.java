/*
 * Dialog button listener that turns auto-dismiss on for the dialog it is clicked in; that dialog
 * must be an MLAlertDialog or the cast throws.
 */
package com.xiaomi.smarthome.miio.page;

import android.content.DialogInterface;

import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class SubDeviceMenuListener$1
  implements DialogInterface.OnClickListener
{
  final SubDeviceMenuListener menuListener;

  SubDeviceMenuListener$1(SubDeviceMenuListener menuListener)
  {
    this.menuListener = menuListener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    ((MLAlertDialog)dialog).setAutoDismiss(true);
  }
}
