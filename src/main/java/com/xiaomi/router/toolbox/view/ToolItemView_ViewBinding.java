/*
 * Binds a tool item view: seven child views become fields, clicks on the upgrade button go to
 * onUpgrade, and clicks on the tool_item view go to onClick, each through a debouncing listener.
 * The item view is both target and search root. Unbind clears the fields, then removes both
 * listeners through the views this binding kept.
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

public class ToolItemView_ViewBinding implements Unbinder {
  private ToolItemView target;

  private View upgradeView;
  private View itemView;

  @UiThread
  public ToolItemView_ViewBinding(ToolItemView target) {
    this(target, target);
  }

  @UiThread
  public ToolItemView_ViewBinding(final ToolItemView target, View source) {
    this.target = target;

    View view;
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
    // One lookup serves both the field and the listener: the view is found first, then cast to
    // TextView, which throws naming mUpgradeBtn on a type mismatch.
    view = Utils.findRequiredView(source, R.id.upgrade_btn, "field 'mUpgradeBtn' and method 'onUpgrade'");
    target.mUpgradeBtn = Utils.castView(view, R.id.upgrade_btn, "field 'mUpgradeBtn'", TextView.class);
    upgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpgrade();
      }
    });
    // Stored uncast, so these indicators may be any view class.
    target.mExpIndicator = Utils.findRequiredView(source, R.id.exp_indicator, "field 'mExpIndicator'");
    target.mUpgradeIndicator = Utils.findRequiredView(source, R.id.upgrade_indicator, "field 'mUpgradeIndicator'");
    view = Utils.findRequiredView(source, R.id.tool_item, "method 'onClick'");
    itemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolItemView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so a second unbind throws at the check above.
    this.target = null;

    target.mIcon = null;
    target.mTitle = null;
    target.mDesc = null;
    target.mProgressbar = null;
    target.mUpgradeBtn = null;
    target.mExpIndicator = null;
    target.mUpgradeIndicator = null;

    // Removing the listeners drops the views' references to the item, held through the anonymous
    // listeners, before the binding forgets the views.
    upgradeView.setOnClickListener(null);
    upgradeView = null;
    itemView.setOnClickListener(null);
    itemView = null;
  }
}
