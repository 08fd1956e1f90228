/*
 * Binds a grid tool item view: nine child views become fields, and clicks on the tool_item view
 * call the item's onClick through a debouncing listener. The item view serves as both target and
 * search root. Unbind clears the nine fields, then detaches and drops the one listener it kept.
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

public class ToolGridItemView_ViewBinding implements Unbinder {
  private ToolGridItemView target;

  /**
   * Held only so unbind can remove the listener; no target field refers to this view.
   */
  private View itemView;

  @UiThread
  public ToolGridItemView_ViewBinding(ToolGridItemView target) {
    this(target, target);
  }

  @UiThread
  public ToolGridItemView_ViewBinding(final ToolGridItemView target, View source) {
    this.target = target;

    View view;
    // These are uncast lookups: mContainerLayout, mIconContainer, mUpgradeIndicator and both
    // borders accept any view class. The other lookups throw if the view found has another type.
    target.mContainerLayout = Utils.findRequiredView(source, R.id.tool_item_content_layout, "field 'mContainerLayout'");
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
    target.mIconContainer = Utils.findRequiredView(source, R.id.iconContainer, "field 'mIconContainer'");
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", TextView.class);
    target.mUpgradeIndicator = Utils.findRequiredView(source, R.id.upgrade_indicator, "field 'mUpgradeIndicator'");
    target.mBottomBorder = Utils.findRequiredView(source, R.id.bottom_border, "field 'mBottomBorder'");
    target.mRightBorder = Utils.findRequiredView(source, R.id.right_border, "field 'mRightBorder'");
    view = Utils.findRequiredView(source, R.id.tool_item, "method 'onClick'");
    itemView = view;
    // Debounced, so a click that arrives before the main thread re-enables clicks after the
    // previous one is dropped, instead of calling onClick twice.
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
    ToolGridItemView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the binding's reference first makes any later unbind throw instead of touching the
    // fields again.
    this.target = null;

    target.mContainerLayout = null;
    target.mIcon = null;
    target.mTitle = null;
    target.mProgressbar = null;
    target.mIconContainer = null;
    target.mIndicator = null;
    target.mUpgradeIndicator = null;
    target.mBottomBorder = null;
    target.mRightBorder = null;

    itemView.setOnClickListener(null);
    itemView = null;
  }
}
