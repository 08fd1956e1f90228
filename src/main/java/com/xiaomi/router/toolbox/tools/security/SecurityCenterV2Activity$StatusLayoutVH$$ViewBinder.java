/*
 * Binds the single status widget of a StatusLayoutVH row from its item view. It returns an
 * Unbinder that clears that field again. The holder's constructor calls ButterKnife.bind(this,
 * itemView), which reaches this binder.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndStatus;

public class SecurityCenterV2Activity$StatusLayoutVH$$ViewBinder<T extends com.xiaomi.router.toolbox.tools.security.SecurityCenterV2Activity.StatusLayoutVH> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    com.xiaomi.router.toolbox.tools.security.SecurityCenterV2Activity$StatusLayoutVH$$ViewBinder.StatusLayoutBindings<T> viewBinding = createBindings(target);
    // Throws, naming field 'tds', if the row layout has no R.id.tds or that view is not a
    // TitleDescriptionAndStatus.
    target.tds = (TitleDescriptionAndStatus) finder.castView((View) finder.findRequiredView(source, R.id.tds, "field 'tds'"), R.id.tds, "field 'tds'");
    return viewBinding;
  }

  protected com.xiaomi.router.toolbox.tools.security.SecurityCenterV2Activity$StatusLayoutVH$$ViewBinder.StatusLayoutBindings<T> createBindings(T target) {
    return new StatusLayoutBindings<T>(target);
  }

  /**
   * Keeps the holder until unbind. A null target marks the bindings as already cleared, so
   * unbinding twice throws.
   */
  protected static class StatusLayoutBindings<T extends com.xiaomi.router.toolbox.tools.security.SecurityCenterV2Activity.StatusLayoutVH> implements Unbinder {
    private T target;

    protected StatusLayoutBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      this.target = null;
    }

    protected void clearBindings(T target) {
      target.tds = null;
    }
  }
}
