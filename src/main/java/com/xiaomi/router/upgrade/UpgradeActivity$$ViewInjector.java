/*
 * Binds the five view fields of UpgradeActivity by looking up each id through the ButterKnife
 * finder, and clears them again in reset. inject must run after the layout is in place, because
 * any id it cannot find throws IllegalStateException, while reset nulls the same fields so the
 * activity stops holding those views.
 */
package com.xiaomi.router.upgrade;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

public class UpgradeActivity$$ViewInjector {
  /**
   * Lookups run in field order and stop at the first missing view, so fields bound before the
   * failure stay assigned and later ones keep whatever they held before; each view is cast to the
   * field's type without a check.
   */
  public static void inject(ButterKnife.Finder finder, UpgradeActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131165882);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165882' for field 'mTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTitle = (TextView) view;
    view = finder.findById(source, 2131166397);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166397' for field 'mUpgradeName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUpgradeName = (TextView) view;
    view = finder.findById(source, 2131165274);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165274' for field 'mProgressbar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mProgressbar = (ProgressBar) view;
    view = finder.findById(source, 2131166399);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166399' for field 'mProgressHint' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mProgressHint = (TextView) view;
    view = finder.findById(source, 2131166398);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166398' for field 'mDownloadHint' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mDownloadHint = (TextView) view;
  }

  /**
   * Clears exactly the fields that inject assigns and touches nothing else, so it can run even if
   * inject failed partway.
   */
  public static void reset(UpgradeActivity target) {
    target.mTitle = null;
    target.mUpgradeName = null;
    target.mProgressbar = null;
    target.mProgressHint = null;
    target.mDownloadHint = null;
  }
}
