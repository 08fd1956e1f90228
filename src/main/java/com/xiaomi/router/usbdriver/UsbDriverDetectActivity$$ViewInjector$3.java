/*
 * Click listener that forwards a tap to the activity's continueAnyway method, which, like retry,
 * requests a new install and resets the progress display.
 */
package com.xiaomi.router.usbdriver;

final class UsbDriverDetectActivity$$ViewInjector$3 implements android.view.View.OnClickListener {
  final UsbDriverDetectActivity activity;

  UsbDriverDetectActivity$$ViewInjector$3(UsbDriverDetectActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(android.view.View view) {
    activity.continueAnyway();
  }
}
