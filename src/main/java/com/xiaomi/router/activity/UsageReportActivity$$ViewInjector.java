/*
 * Binds the usage report screen's close button and web view from a view source, and throws
 * IllegalStateException naming the field when either id finds no view. A click on the close button
 * calls the activity's close method. The close button is bound first, so if it is missing the web
 * view field is never assigned. reset sets both fields back to null.
 */
package com.xiaomi.router.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;

public class UsageReportActivity$$ViewInjector {
  public static void inject(Finder finder, final com.xiaomi.router.activity.UsageReportActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131166401);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166401' for field 'mCloseBtn' and method 'close' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCloseBtn = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0) {
          target.close();
        }
      });
    view = finder.findById(source, 2131166400);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166400' for field 'mUsageWebview' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUsageWebview = (WebView) view;
  }

  public static void reset(com.xiaomi.router.activity.UsageReportActivity target) {
    target.mCloseBtn = null;
    target.mUsageWebview = null;
  }
}
