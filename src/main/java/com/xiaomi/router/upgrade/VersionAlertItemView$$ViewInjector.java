/*
 * Binds the four view fields of a VersionAlertItemView by looking each one up in the source
 * through the ButterKnife finder. reset nulls the same fields so the target stops referencing the
 * views. inject can only work after the target's child views exist.
 */
package com.xiaomi.router.upgrade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class VersionAlertItemView$$ViewInjector {
  /**
   * Lookups run in field order and stop at the first missing view with an IllegalStateException,
   * so fields bound before the failure stay set.
   */
  public static void inject(Finder finder, final com.xiaomi.router.upgrade.VersionAlertItemView target, Object source) {
    View view;
    view = finder.findById(source, 2131166416);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166416' for field 'mUpgradeIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUpgradeIcon = (ImageView) view;
    view = finder.findById(source, 2131166397);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166397' for field 'mUpgradeName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUpgradeName = (TextView) view;
    view = finder.findById(source, 2131166417);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166417' for field 'mUpgradeVersion' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUpgradeVersion = (TextView) view;
    view = finder.findById(source, 2131166415);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166415' for field 'mUpgradeItem' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The found view is cast to VersionAlertItemView itself, so the element with this id must be
    // that class or a ClassCastException follows.
    target.mUpgradeItem = (com.xiaomi.router.upgrade.VersionAlertItemView) view;
  }

  public static void reset(com.xiaomi.router.upgrade.VersionAlertItemView target) {
    target.mUpgradeIcon = null;
    target.mUpgradeName = null;
    target.mUpgradeVersion = null;
    target.mUpgradeItem = null;
  }
}
