/*
 * Click listener that forwards a tap on the view it is attached to into the activity's close
 * method, which finishes the screen.
 */
package com.xiaomi.router.usbdriver;

final class UsbDriverDetectActivity$$ViewInjector$1 implements android.view.View.OnClickListener {
  final UsbDriverDetectActivity activity;

  UsbDriverDetectActivity$$ViewInjector$1(UsbDriverDetectActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(android.view.View view) {
    activity.close();
  }
}
