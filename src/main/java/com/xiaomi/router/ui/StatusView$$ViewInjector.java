/*
 * Wires two click handlers into a StatusView: it looks up each required view by id through the
 * finder and attaches a listener that calls showDownload or showDownloadA on the target.
 */
package com.xiaomi.router.ui;

import android.view.View;

import butterknife.ButterKnife;

public class StatusView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StatusView target, Object source) {
    View view;
    view = finder.findById(source, 2131166361);
    // A missing view stops injection with an exception instead of leaving the click unbound.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166361' for method 'showDownload' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new StatusView$$ViewInjector$1(target)
    );
    view = finder.findById(source, 2131166360);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166360' for method 'showDownloadA' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new StatusView$$ViewInjector$2(target)
    );
  }

  /**
   * Nothing to undo, since inject binds only listeners and sets no fields on the target.
   */
  public static void reset(StatusView target) {
  }
}
