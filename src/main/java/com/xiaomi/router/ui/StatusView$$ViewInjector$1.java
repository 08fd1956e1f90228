/*
 * Click listener that holds a StatusView and forwards any click on its view to that view's
 * showDownload method.
 */
package com.xiaomi.router.ui;

import android.view.View;

final class StatusView$$ViewInjector$1 implements View.OnClickListener {
  final StatusView target;

  StatusView$$ViewInjector$1(StatusView target) {
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    target.showDownload();
  }
}
