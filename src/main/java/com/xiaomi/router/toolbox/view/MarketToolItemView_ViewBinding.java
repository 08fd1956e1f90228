/*
 * Binds a market tool item view. Eight child views are stored as fields, and four click targets
 * are connected to three handlers; both the icon and the simple_intro view open onToolDetails. The
 * icon, install and uninstall buttons are each both a field and a click target, found once and
 * then cast. The four clickable views are kept in this binding so unbind can detach their
 * listeners after clearing the target's fields.
 */
package com.xiaomi.router.toolbox.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class MarketToolItemView_ViewBinding implements Unbinder {
  private MarketToolItemView target;

  private View iconView;
  private View installView;
  private View uninstallView;
  private View detailsView;

  @UiThread
  public MarketToolItemView_ViewBinding(MarketToolItemView target) {
    // The view is both the target and the root, so ids are resolved among its own descendants.
    this(target, target);
  }

  @UiThread
  public MarketToolItemView_ViewBinding(final MarketToolItemView target, View source) {
    this.target = target;

    View view;
    // Found as a plain view, then cast to ImageView for the field; a view of the wrong class
    // throws IllegalStateException naming mIcon.
    view = Utils.findRequiredView(source, R.id.icon, "field 'mIcon' and method 'onToolDetails'");
    target.mIcon = Utils.castView(view, R.id.icon, "field 'mIcon'", ImageView.class);
    iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolDetails();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.install_btn, "field 'mInstallBtn' and method 'OnInstallBtnClick'");
    target.mInstallBtn = Utils.castView(view, R.id.install_btn, "field 'mInstallBtn'", TextView.class);
    installView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnInstallBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.uninstall_btn, "field 'mUninstallBtn' and method 'onUninstallClick'");
    target.mUninstallBtn = Utils.castView(view, R.id.uninstall_btn, "field 'mUninstallBtn'", TextView.class);
    uninstallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUninstallClick();
      }
    });
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
    // Kept as plain views with no cast, so the layout may use any view class for the two
    // indicators.
    target.mExpIndicator = Utils.findRequiredView(source, R.id.exp_indicator, "field 'mExpIndicator'");
    target.mNewIndicator = Utils.findRequiredView(source, R.id.new_indicator, "field 'mNewIndicator'");
    // A second route into onToolDetails. It has no field, so only detailsView keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.simple_intro, "method 'onToolDetails'");
    detailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolDetails();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketToolItemView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIcon = null;
    target.mTitle = null;
    target.mDesc = null;
    target.mInstallBtn = null;
    target.mUninstallBtn = null;
    target.mProgressbar = null;
    target.mExpIndicator = null;
    target.mNewIndicator = null;

    // Each listener holds the target, so detaching the listeners before dropping the view
    // references leaves the views with no path back to this item.
    iconView.setOnClickListener(null);
    iconView = null;
    installView.setOnClickListener(null);
    installView = null;
    uninstallView.setOnClickListener(null);
    uninstallView = null;
    detailsView.setOnClickListener(null);
    detailsView = null;
  }
}
