/*
 * Binds an upgrade list row's fields to its child views and wires two debouncing clicks: the
 * upgrade button calls onUpdate, and the whole row calls onClick. The returned Unbinder keeps both
 * clicked views so that unbind can remove their listeners. unbind also clears the fields and
 * throws if it is called a second time.
 */
package com.xiaomi.router.toolbox.tools.updateassistant;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class UpgradeItemView$$ViewBinder<T extends UpgradeItemView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before the lookups so that the clickable views can be stored on it as they are
    // found.
    UpgradeItemBinding<T> binding = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.upgrade_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.upgrade_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.router_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.router_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.upgrade_status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.upgrade_status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.has_update, "field 'mHasUpdateIndicator'");
    target.mHasUpdateIndicator = finder.castView(view, R.id.has_update, "field 'mHasUpdateIndicator'");
    view = finder.findRequiredView(source, R.id.upgrade_btn, "field 'mUpdateBtn' and method 'onUpdate'");
    target.mUpdateBtn = finder.castView(view, R.id.upgrade_btn, "field 'mUpdateBtn'");
    binding.updateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onUpdate();
      }
    });
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressbar'");
    target.mProgressbar = finder.castView(view, R.id.progressbar, "field 'mProgressbar'");
    // The row container is looked up only to attach the click. The target has no field for it, so
    // the binding's copy is the only reference to it.
    view = finder.findRequiredView(source, R.id.upgrade_item, "method 'onClick'");
    binding.itemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick();
      }
    });
    return binding;
  }

  protected UpgradeItemBinding<T> createBinding(T target) {
    return new UpgradeItemBinding<T>(target);
  }

  protected static class UpgradeItemBinding<T extends UpgradeItemView> implements Unbinder {
    private T target;

    View updateBtnView;

    View itemView;

    protected UpgradeItemBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // unbind sets target to null, so a second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbindViews(target);

      this.target = null;
    }

    protected void unbindViews(T target) {
      target.mIcon = null;
      target.mName = null;
      target.mStatus = null;
      target.mHasUpdateIndicator = null;

      updateBtnView.setOnClickListener(null);
      target.mUpdateBtn = null;
      target.mProgressbar = null;

      // The row listener is removed through the stored view, because the target holds no field for
      // it.
      itemView.setOnClickListener(null);
    }
  }
}
