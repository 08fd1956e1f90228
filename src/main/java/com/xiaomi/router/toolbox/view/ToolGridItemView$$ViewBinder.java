/*
 * Wires ToolGridItemView's child views into its fields and sends taps on the item to its onClick.
 * bind looks up each view by id, casts those with specific types, and attaches one debounced
 * listener. The unbinder keeps only that clicked view, so unbind can remove its listener and null
 * every field. A second unbind throws.
 */
package com.xiaomi.router.toolbox.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ToolGridItemView$$ViewBinder<T extends ToolGridItemView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ToolGridItemView$$ViewBinder.GridItemViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Fields declared as plain View are assigned straight from findRequiredView without a cast.
    target.mContainerLayout = finder.findRequiredView(source, R.id.tool_item_content_layout, "field 'mContainerLayout'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressbar'");
    target.mProgressbar = finder.castView(view, R.id.progressbar, "field 'mProgressbar'");
    target.mIconContainer = finder.findRequiredView(source, R.id.iconContainer, "field 'mIconContainer'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
    target.mUpgradeIndicator = finder.findRequiredView(source, R.id.upgrade_indicator, "field 'mUpgradeIndicator'");
    target.mBottomBorder = finder.findRequiredView(source, R.id.bottom_border, "field 'mBottomBorder'");
    target.mRightBorder = finder.findRequiredView(source, R.id.right_border, "field 'mRightBorder'");
    // tool_item has no field; it is bound only for clicks, and the unbinder keeps it to detach the
    // listener later.
    view = finder.findRequiredView(source, R.id.tool_item, "method 'onClick'");
    unbinder.itemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected ToolGridItemView$$ViewBinder.GridItemViewUnbinder<T> createUnbinder(T target) {
    return new ToolGridItemView$$ViewBinder.GridItemViewUnbinder<>(target);
  }

  protected static class GridItemViewUnbinder<T extends ToolGridItemView> implements Unbinder {
    private T target;

    View itemView;

    protected GridItemViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means the bindings were cleared already.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.releaseViews(target);
      this.target = null;
    }

    /**
     * Expects bind to have set itemView; nulls each field bind assigned and removes the single
     * click listener.
     */
    protected void releaseViews(T target) {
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
    }
  }
}
