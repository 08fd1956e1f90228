/*
 * Binds ToolItemView's seven view fields by id and routes clicks: the upgrade button calls
 * onUpgrade and the whole row (tool_item) calls onClick, each through a debouncing listener. Both
 * clickable views are stored in the returned ItemViewBindings, which unbind uses to null the
 * fields and remove both listeners; a second unbind throws.
 */
package com.xiaomi.router.toolbox.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ToolItemView$$ViewBinder<T extends ToolItemView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before any lookup so the clickable views can be stored in it as they are found.
    ItemViewBindings<T> viewBinding = createBindings(target);
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressbar'");
    target.mProgressbar = finder.castView(view, R.id.progressbar, "field 'mProgressbar'");
    view = finder.findRequiredView(source, R.id.upgrade_btn, "field 'mUpgradeBtn' and method 'onUpgrade'");
    target.mUpgradeBtn = finder.castView(view, R.id.upgrade_btn, "field 'mUpgradeBtn'");
    viewBinding.upgradeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onUpgrade();
      }
    });
    // These two fields are plain Views, so the found view is assigned directly without a cast.
    target.mExpIndicator = finder.findRequiredView(source, R.id.exp_indicator, "field 'mExpIndicator'");
    target.mUpgradeIndicator = finder.findRequiredView(source, R.id.upgrade_indicator, "field 'mUpgradeIndicator'");
    // tool_item backs no field; it is kept only in the bindings so its listener can be cleared
    // later.
    view = finder.findRequiredView(source, R.id.tool_item, "method 'onClick'");
    viewBinding.itemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    return viewBinding;
  }

  /**
   * Protected factory; a subclass can override it to return its own ItemViewBindings subtype.
   */
  protected ItemViewBindings<T> createBindings(T target) {
    return new ItemViewBindings<>(target);
  }

  protected static class ItemViewBindings<T extends ToolItemView> implements Unbinder {
    private T target;

    View upgradeButton;

    View itemView;

    protected ItemViewBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind nulls target afterwards, so this check rejects a repeated call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mIcon = null;
      target.mTitle = null;
      target.mDesc = null;
      target.mProgressbar = null;
      // Both anonymous listeners capture the target, so removing them stops the views from
      // referencing the item view.
      upgradeButton.setOnClickListener(null);
      target.mUpgradeBtn = null;
      target.mExpIndicator = null;
      target.mUpgradeIndicator = null;
      itemView.setOnClickListener(null);
    }
  }
}
