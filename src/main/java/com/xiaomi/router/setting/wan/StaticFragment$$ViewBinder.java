/*
 * Binds StaticFragment's five address fields to views in the inflated layout, and clears them
 * again on unbind, on top of the base WAN settings binder. bind first lets the superclass bind its
 * own fields and produce the unbinder. It then looks up each required view by id and casts it to
 * the field's type. The matching unbinder clears the base fields first and then nulls the same
 * five fields.
 */
package com.xiaomi.router.setting.wan;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.xiaomi.router.R;

public class StaticFragment$$ViewBinder<T extends com.xiaomi.router.setting.wan.StaticFragment> extends com.xiaomi.router.setting.wan.WanSettingFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The base fields are bound first; the cast holds because createUnbinder below supplies this
    // subtype of unbinder.
    StaticFragmentUnbinder<T> unbinder = (StaticFragmentUnbinder<T>) super.bind(finder, target, source);
    // findRequiredView fails with the quoted field description if the layout has no view with this
    // id; castView then casts the view to the field's declared EditText type.
    target.mIp = finder.castView((View) finder.findRequiredView(source, R.id.wan_static_ip, "field 'mIp'"), R.id.wan_static_ip, "field 'mIp'");
    target.mMask = finder.castView((View) finder.findRequiredView(source, R.id.wan_static_mask, "field 'mMask'"), R.id.wan_static_mask, "field 'mMask'");
    target.mGateway = finder.castView((View) finder.findRequiredView(source, R.id.wan_static_gateway, "field 'mGateway'"), R.id.wan_static_gateway, "field 'mGateway'");
    target.mDns1 = finder.castView((View) finder.findRequiredView(source, R.id.wan_static_dns1, "field 'mDns1'"), R.id.wan_static_dns1, "field 'mDns1'");
    target.mDns2 = finder.castView((View) finder.findRequiredView(source, R.id.wan_static_dns2, "field 'mDns2'"), R.id.wan_static_dns2, "field 'mDns2'");
    return unbinder;
  }

  @Override
  protected StaticFragmentUnbinder<T> createUnbinder(T target) {
    return new StaticFragmentUnbinder<>(target);
  }

  protected static class StaticFragmentUnbinder<T extends com.xiaomi.router.setting.wan.StaticFragment> extends com.xiaomi.router.setting.wan.WanSettingFragment$$ViewBinder.WanSettingUnbinder<T> {
    protected StaticFragmentUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbindFields(T target) {
      super.unbindFields(target);
      // Nulling the fields after unbind keeps the fragment from holding views that belong to a
      // destroyed layout.
      target.mIp = null;
      target.mMask = null;
      target.mGateway = null;
      target.mDns1 = null;
      target.mDns2 = null;
    }
  }
}
