/*
 * Wires the network settings screen's views into the activity's fields and sends clicks on four
 * views to its handler methods, each through a debouncing listener. bind looks up each required
 * view by id, casts it and stores it on the target. It also records each clickable view in a
 * ViewUnbinder, which it returns. A later unbind call on that object removes the listeners and
 * nulls the fields. It works once, and a second call throws.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class NetworkSettingActivityV4$$ViewBinder<T extends NetworkSettingActivityV4> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as it is bound.
    // clearViews needs those references later to remove the listeners.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    // One view serves as both the mVpn field and the click target. It is looked up once and reused
    // for both roles, and the description string names both for failure messages.
    view = finder.findRequiredView(source, R.id.setting_vpn, "field 'mVpn' and method 'onVPNSet'");
    target.mVpn = finder.castView(view, R.id.setting_vpn, "field 'mVpn'");
    unbinder.vpnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVPNSet();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_vpn_tv, "field 'mVpnTv'");
    target.mVpnTv = finder.castView(view, R.id.setting_vpn_tv, "field 'mVpnTv'");
    view = finder.findRequiredView(source, R.id.setting_business_feature, "field 'mBusinessFeature' and method 'onBusinessFeatureSet'");
    target.mBusinessFeature = finder.castView(view, R.id.setting_business_feature, "field 'mBusinessFeature'");
    unbinder.businessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBusinessFeatureSet();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_wan_mode_tv, "field 'mCurrentInfo'");
    target.mCurrentInfo = finder.castView(view, R.id.setting_wan_mode_tv, "field 'mCurrentInfo'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onConfirm'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    unbinder.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }
    });
    // This view has no field on the activity. Only the unbinder holds it, so its listener can
    // still be removed in clearViews.
    view = finder.findRequiredView(source, R.id.setting_wan_mode, "method 'onSwitchMode'");
    unbinder.modeSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchMode();
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder that clears further bindings.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends NetworkSettingActivityV4> implements Unbinder {
    private T target;

    View vpnView;

    View businessView;

    View confirmView;

    View modeSwitchView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag. It is nulled after clearing, so a second unbind throws
      // instead of clearing the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Besides nulling the fields, the listeners are removed from the recorded views. The views
     * then no longer hold click handlers that call back into the target.
     */
    protected void clearViews(T target) {
      target.mTitleBar = null;

      vpnView.setOnClickListener(null);
      target.mVpn = null;

      target.mVpnTv = null;

      businessView.setOnClickListener(null);
      target.mBusinessFeature = null;

      target.mCurrentInfo = null;

      confirmView.setOnClickListener(null);
      target.mConfirm = null;

      modeSwitchView.setOnClickListener(null);
    }
  }
}
