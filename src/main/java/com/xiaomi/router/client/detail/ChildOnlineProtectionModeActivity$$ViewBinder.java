/*
 * Connects the child-protection screen's fields to views in its layout, and wires four clickable
 * rows and the mode switch text to the screen's handlers. bind looks up each view by id and casts
 * it into the matching field of the target. For each clickable view it also stores the view in the
 * returned ViewUnbinder and attaches a listener that calls the target method. unbind later removes
 * those listeners and nulls every field; it must follow bind and may run only once.
 */
package com.xiaomi.router.client.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ChildOnlineProtectionModeActivity$$ViewBinder<T extends ChildOnlineProtectionModeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder exists before any lookup so each clickable view can be recorded in it as soon
    // as it is bound.
    ChildOnlineProtectionModeActivity$$ViewBinder.ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so a
    // layout lacking any of these ids stops binding.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.special_care, "field 'specialCare'");
    target.specialCare = finder.castView(view, R.id.special_care, "field 'specialCare'");
    view = finder.findRequiredView(source, R.id.security, "field 'security' and method 'onSecurity'");
    target.security = finder.castView(view, R.id.security, "field 'security'");
    // The raw view is kept because unbindViews nulls the target field but still needs the view to
    // remove its listener.
    unbinder.securityView = view;
    // DebouncingOnClickListener ignores a click that follows another in quick succession, so a
    // double tap runs onSecurity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSecurity();
      }
    });
    view = finder.findRequiredView(source, R.id.child_daily, "field 'childDaily' and method 'onChildDaily'");
    target.childDaily = finder.castView(view, R.id.child_daily, "field 'childDaily'");
    unbinder.childDailyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChildDaily();
      }
    });
    view = finder.findRequiredView(source, R.id.client_access_control, "field 'mDeviceAccessControl' and method 'onAccessControl'");
    target.mDeviceAccessControl = finder.castView(view, R.id.client_access_control, "field 'mDeviceAccessControl'");
    unbinder.accessControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccessControl();
      }
    });
    view = finder.findRequiredView(source, R.id.mode_timer, "field 'mTimer' and method 'onTimer'");
    target.mTimer = finder.castView(view, R.id.mode_timer, "field 'mTimer'");
    unbinder.timerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimer();
      }
    });
    // The status text is bound as a field only, with no click handler, so the unbinder does not
    // store it.
    view = finder.findRequiredView(source, R.id.tv_child_care_status, "field 'mChildCardModleStatus'");
    target.mChildCardModleStatus = finder.castView(view, R.id.tv_child_care_status, "field 'mChildCardModleStatus'");
    view = finder.findRequiredView(source, R.id.tv_child_care_status_switch, "field 'mChildModleSwitch' and method 'onChildModelSwitch'");
    target.mChildModleSwitch = finder.castView(view, R.id.tv_child_care_status_switch, "field 'mChildModleSwitch'");
    unbinder.childModelSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChildModelSwitch();
      }
    });
    return unbinder;
  }

  /**
   * Protected, so a subclass can return its own ViewUnbinder.
   */
  protected ChildOnlineProtectionModeActivity$$ViewBinder.ViewUnbinder<T> createUnbinder(T target) {
    return new ChildOnlineProtectionModeActivity$$ViewBinder.ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends ChildOnlineProtectionModeActivity> implements Unbinder {
    private T target;

    View securityView;

    View childDailyView;

    View accessControlView;

    View timerView;

    View childModelSwitchView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Dropping the target releases the activity and makes any later unbind hit the check above.
      this.target = null;
    }

    /**
     * Each listener is removed through the stored view, in the same order that bind set them.
     */
    protected void unbindViews(T target) {
      target.titleBar = null;
      target.specialCare = null;
      securityView.setOnClickListener(null);
      target.security = null;
      childDailyView.setOnClickListener(null);
      target.childDaily = null;
      accessControlView.setOnClickListener(null);
      target.mDeviceAccessControl = null;
      timerView.setOnClickListener(null);
      target.mTimer = null;
      target.mChildCardModleStatus = null;
      childModelSwitchView.setOnClickListener(null);
      target.mChildModleSwitch = null;
    }
  }
}
