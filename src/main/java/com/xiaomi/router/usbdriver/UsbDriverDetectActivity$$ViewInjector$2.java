/*
 * Click listener that forwards a tap to the activity's retry method, which requests a new USB
 * driver install and restarts status polling.
 */
package com.xiaomi.router.usbdriver;

final class UsbDriverDetectActivity$$ViewInjector$2 implements android.view.View.OnClickListener {
  final UsbDriverDetectActivity activity;

  UsbDriverDetectActivity$$ViewInjector$2(UsbDriverDetectActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(android.view.View view) {
    activity.retry();
  }
}
