/*
 * Binds ChildOnlineProtectionModeActivity's settings rows with ButterKnife: a title bar, a
 * special-care switcher, a status text, and five clickable views that each forward a debounced
 * click to their own handler. Each clickable is stored twice, cast into the activity field and
 * kept untyped here. This lets unbind null the eight activity fields first and still detach the
 * five listeners afterwards. Binding and unbinding are marked for the UI thread, and unbind may
 * run only once per binding.
 */
package com.xiaomi.router.client.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ChildOnlineProtectionModeActivity_ViewBinding implements Unbinder {
  private ChildOnlineProtectionModeActivity target;

  /**
   * These untyped copies of the clickable views exist because unbind nulls the activity fields
   * before it removes the listeners.
   */
  private View securityView;

  private View childDailyView;

  private View accessControlView;

  private View timerView;

  private View childModelSwitchView;

  @UiThread
  public ChildOnlineProtectionModeActivity_ViewBinding(ChildOnlineProtectionModeActivity target) {
    // Uses the window's decor view as the root, so every id must be present in the activity's
    // current content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChildOnlineProtectionModeActivity_ViewBinding(
      final ChildOnlineProtectionModeActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // No click listener is set on this switcher here; only the reference is stored.
    target.specialCare = Utils.findRequiredViewAsType(source, R.id.special_care, "field 'specialCare'", TitleDescriptionAndSwitcher.class);
    // Fetched untyped, then cast to TitleDescriptionStatusAndMore; if the layout holds another
    // type at R.id.security, castView throws with a message naming 'security'.
    view = Utils.findRequiredView(source, R.id.security, "field 'security' and method 'onSecurity'");
    target.security = Utils.castView(view, R.id.security, "field 'security'", TitleDescriptionStatusAndMore.class);
    securityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSecurity();
      }
    });
    view = Utils.findRequiredView(source, R.id.child_daily, "field 'childDaily' and method 'onChildDaily'");
    target.childDaily = Utils.castView(view, R.id.child_daily, "field 'childDaily'", TitleDescriptionStatusAndMore.class);
    childDailyView = view;
    // Every clickable gets its own listener instance, and each calls a no-argument handler, so the
    // clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChildDaily();
      }
    });
    // The field name mDeviceAccessControl differs from the id client_access_control, and the
    // description strings use the field name, so exceptions cite that name.
    view = Utils.findRequiredView(source, R.id.client_access_control, "field 'mDeviceAccessControl' and method 'onAccessControl'");
    target.mDeviceAccessControl = Utils.castView(view, R.id.client_access_control, "field 'mDeviceAccessControl'", TitleDescriptionStatusAndMore.class);
    accessControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccessControl();
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_timer, "field 'mTimer' and method 'onTimer'");
    target.mTimer = Utils.castView(view, R.id.mode_timer, "field 'mTimer'", TitleDescriptionStatusAndMore.class);
    timerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimer();
      }
    });
    // The status text is display-only; the switch view bound next carries the onChildModelSwitch
    // click.
    target.mChildCardModleStatus = Utils.findRequiredViewAsType(source, R.id.tv_child_care_status, "field 'mChildCardModleStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_child_care_status_switch, "field 'mChildModleSwitch' and method 'onChildModelSwitch'");
    target.mChildModleSwitch = Utils.castView(view, R.id.tv_child_care_status_switch, "field 'mChildModleSwitch'", TextView.class);
    childModelSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChildModelSwitch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildOnlineProtectionModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind fails at the check above.
    this.target = null;

    target.titleBar = null;
    target.specialCare = null;
    target.security = null;
    target.childDaily = null;
    target.mDeviceAccessControl = null;
    target.mTimer = null;
    target.mChildCardModleStatus = null;
    target.mChildModleSwitch = null;

    // The activity fields are already null, so these private references are the only route to the
    // five views. Each listener is removed before its reference is dropped, since afterwards it
    // could not be reached.
    securityView.setOnClickListener(null);
    securityView = null;
    childDailyView.setOnClickListener(null);
    childDailyView = null;
    accessControlView.setOnClickListener(null);
    accessControlView = null;
    timerView.setOnClickListener(null);
    timerView = null;
    childModelSwitchView.setOnClickListener(null);
    childModelSwitchView = null;
  }
}
