/*
 * Binds the name, description and switch views of one VPN server row into a row holder, and
 * returns an unbinder that nulls those three fields again. It attaches no listeners, so unbinding
 * only clears fields, and a second unbind throws because the first one clears the target.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;

public class VPNSettingActivity$VPNServerItemHolder$$ViewBinder<T extends VPNSettingActivity.VPNServerItemHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    HolderUnbinder<T> unbinder = createUnbinder(target);
    target.name = finder.castView(finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    target.desc = finder.castView(finder.findRequiredView(source, R.id.desc, "field 'desc'"), R.id.desc, "field 'desc'");
    // Lookups run against the row view passed as source, so this resource ID, which the screen's
    // URL filter switch also uses, resolves to the row's own switch.
    target.switchBtn = finder.castView(finder.findRequiredView(source, R.id.vpn_filter_by_url_switch_btn, "field 'switchBtn'"), R.id.vpn_filter_by_url_switch_btn, "field 'switchBtn'");
    return unbinder;
  }

  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<T>(target);
  }

  protected static class HolderUnbinder<T extends VPNSettingActivity.VPNServerItemHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      this.target = null;
    }

    protected void unbindViews(T target) {
      target.name = null;
      target.desc = null;
      target.switchBtn = null;
    }
  }
}
