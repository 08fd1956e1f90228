/*
 * Binds an activity's views and click handlers from the layout to the activity's fields and
 * methods, and undoes that binding later, using ButterKnife's Finder and Unbinder contracts. The
 * bind method looks up each required view by resource id and casts it into a target field. It
 * attaches debounced click listeners that call the activity's handler methods. It returns a
 * Bindings object that keeps the target and each view that got a listener. Calling unbind on that
 * object nulls the fields and detaches those listeners, and it works only once.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class SelectModeActivityV2$$ViewBinder<T extends SelectModeActivityV2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before any lookup, so each view that gets a listener can be stored on it as it is
    // bound.
    Bindings<T> bindings = createBindings(target);
    target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    View view;
    // The description string names both the field and the handler method, so an error about a
    // missing required view points at both.
    view = finder.findRequiredView(source, R.id.bootstrap_select_mode_wireless_relay, "field 'mWirelessRelayMode' and method 'onWirelessRelay'");
    target.mWirelessRelayMode = finder.castView(view, R.id.bootstrap_select_mode_wireless_relay, "field 'mWirelessRelayMode'");
    bindings.wirelessRelayView = view;
    // The listener captures target, so the view holds a reference to the activity until unbind
    // clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onWirelessRelay();
      }
    });
    view = finder.findRequiredView(source, R.id.bootstrap_select_mode_wired_relay, "field 'mWiredRelayMode' and method 'onWiredRelay'");
    target.mWiredRelayMode = finder.castView(view, R.id.bootstrap_select_mode_wired_relay, "field 'mWiredRelayMode'");
    bindings.wiredRelayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onWiredRelay();
      }
    });
    // These three views have no click handler, so they are only cast into fields and are not
    // stored in bindings.
    target.mRouterModeCheck = finder.castView(finder.findRequiredView(source, R.id.ctv_router, "field 'mRouterModeCheck'"), R.id.ctv_router, "field 'mRouterModeCheck'");
    target.mWirelessRelayModeCheck = finder.castView(finder.findRequiredView(source, R.id.ctv_wireless_relay, "field 'mWirelessRelayModeCheck'"), R.id.ctv_wireless_relay, "field 'mWirelessRelayModeCheck'");
    target.mWiredRelayModeCheck = finder.castView(finder.findRequiredView(source, R.id.ctv_wire_relay, "field 'mWiredRelayModeCheck'"), R.id.ctv_wire_relay, "field 'mWiredRelayModeCheck'");
    view = finder.findRequiredView(source, R.id.fl_vlan_setting, "field 'mVlanSetting' and method 'onVlanSettingClick'");
    target.mVlanSetting = finder.castView(view, R.id.fl_vlan_setting, "field 'mVlanSetting'");
    bindings.vlanSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onVlanSettingClick();
      }
    });
    target.mOtherSetting = finder.castView(finder.findRequiredView(source, R.id.ll_other, "field 'mOtherSetting'"), R.id.ll_other, "field 'mOtherSetting'");
    target.mVlanView = finder.castView(finder.findRequiredView(source, R.id.ll_vlan_view, "field 'mVlanView'"), R.id.ll_vlan_view, "field 'mVlanView'");
    target.mVlanIdInput = finder.castView(finder.findRequiredView(source, R.id.et_vlan, "field 'mVlanIdInput'"), R.id.et_vlan, "field 'mVlanIdInput'");
    target.mVlanTag = finder.castView(finder.findRequiredView(source, R.id.vlan_tag_checkbox, "field 'mVlanTag'"), R.id.vlan_tag_checkbox, "field 'mVlanTag'");
    target.mVlanSelect = finder.castView(finder.findRequiredView(source, R.id.tv_vlan_select, "field 'mVlanSelect'"), R.id.tv_vlan_select, "field 'mVlanSelect'");
    // The next view is bound for its click handler only, so no target field is set and bindings is
    // the only reference kept.
    view = finder.findRequiredView(source, R.id.next, "method 'onNext'");
    bindings.nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onNext();
      }
    });
    view = finder.findRequiredView(source, R.id.bootstrap_select_mode_default, "method 'onDefault'");
    bindings.defaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onDefault();
      }
    });
    return bindings;
  }

  /**
   * Protected hook, so a subclass binder can return a Bindings subclass that also clears its own
   * extra state.
   */
  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  /**
   * Simple class that provides the necessary implementation for the {@link Unbinder}
   * interface.
   */
  @SuppressWarnings("unused")
  protected static class Bindings<T extends SelectModeActivityV2> implements Unbinder {
    /**
     * Set back to null by unbind and used as the flag that says the bindings are already cleared.
     */
    private T target;

    View wirelessRelayView;
    View wiredRelayView;
    View vlanSettingView;
    View nextView;
    View defaultView;

    protected Bindings(final T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call to unbind throws here instead of clearing fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind assigned and detaches the listeners from the five stored views,
     * which drops the anonymous listeners' captured reference to the target.
     */
    protected void unbind(T target) {
      target.mTitleBar = null;
      wirelessRelayView.setOnClickListener(null);
      target.mWirelessRelayMode = null;
      wiredRelayView.setOnClickListener(null);
      target.mWiredRelayMode = null;
      target.mRouterModeCheck = null;
      target.mWirelessRelayModeCheck = null;
      target.mWiredRelayModeCheck = null;
      vlanSettingView.setOnClickListener(null);
      target.mVlanSetting = null;
      target.mOtherSetting = null;
      target.mVlanView = null;
      target.mVlanIdInput = null;
      target.mVlanTag = null;
      target.mVlanSelect = null;
      nextView.setOnClickListener(null);
      defaultView.setOnClickListener(null);
    }
  }
}
