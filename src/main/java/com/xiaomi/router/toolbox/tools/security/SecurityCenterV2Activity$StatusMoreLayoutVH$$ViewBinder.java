/*
 * Binds the single widget of a StatusMoreLayoutVH row from its item view. It returns an Unbinder
 * that clears that field again. The holder's constructor calls ButterKnife.bind(this, itemView),
 * which reaches this binder.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;

public class SecurityCenterV2Activity$StatusMoreLayoutVH$$ViewBinder<T extends com.xiaomi.router.toolbox.tools.security.SecurityCenterV2Activity.StatusMoreLayoutVH> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    com.xiaomi.router.toolbox.tools.security.SecurityCenterV2Activity$StatusMoreLayoutVH$$ViewBinder.StatusMoreLayoutBindings<T> viewBinding = createBindings(target);
    // Throws, naming field 'tdsm', if the row layout has no R.id.tdsm or that view is not a
    // TitleDescriptionStatusAndMore.
    target.tdsm = (TitleDescriptionStatusAndMore) finder.castView((View) finder.findRequiredView(source, R.id.tdsm, "field 'tdsm'"), R.id.tdsm, "field 'tdsm'");
    return viewBinding;
  }

  protected com.xiaomi.router.toolbox.tools.security.SecurityCenterV2Activity$StatusMoreLayoutVH$$ViewBinder.StatusMoreLayoutBindings<T> createBindings(T target) {
    return new StatusMoreLayoutBindings<T>(target);
  }

  /**
   * Keeps the holder until unbind. A null target marks the bindings as already cleared, so
   * unbinding twice throws.
   */
  protected static class StatusMoreLayoutBindings<T extends com.xiaomi.router.toolbox.tools.security.SecurityCenterV2Activity.StatusMoreLayoutVH> implements Unbinder {
    private T target;

    protected StatusMoreLayoutBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      this.target = null;
    }

    protected void clearBindings(T target) {
      target.tdsm = null;
    }
  }
}
