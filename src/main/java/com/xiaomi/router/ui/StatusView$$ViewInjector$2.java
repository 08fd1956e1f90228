/*
 * Click listener that holds a StatusView and forwards any click on its view to that view's
 * showDownloadA method.
 */
package com.xiaomi.router.ui;

import android.view.View;

final class StatusView$$ViewInjector$2 implements View.OnClickListener {
  final StatusView target;

  StatusView$$ViewInjector$2(StatusView target) {
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    target.showDownloadA();
  }
}
