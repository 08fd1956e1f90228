/*
 * Binds the detail screen of a dangerous device to DangerousDeviceDetailActivity. Four description
 * rows, a description text, an icon and a times text become activity fields, and three views route
 * clicks to onIgnoreOrTrust, onAddToBlackList and onBackBtnPressed. The three clickable views are
 * also held here so that unbind can remove their listeners once it has nulled the activity's
 * fields.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.HorizontalTitleDescriptionView;

public class DangerousDeviceDetailActivity_ViewBinding implements Unbinder {
  private DangerousDeviceDetailActivity target;

  /**
   * ignoreOrTrustView and addToBlackView point at the same objects as the activity's ignoreOrTrust
   * and mAddToBlackTv. They stay private to this binding, so unbind can still reach the views
   * after nulling the activity's copies.
   */
  private View ignoreOrTrustView;

  private View addToBlackView;

  private View returnButton;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set on the
   * activity.
   */
  @UiThread
  public DangerousDeviceDetailActivity_ViewBinding(DangerousDeviceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DangerousDeviceDetailActivity_ViewBinding(final DangerousDeviceDetailActivity target,
      View source) {
    this.target = target;

    target.dangerLevel = Utils.findRequiredViewAsType(source, R.id.block_device_danger_level, "field 'dangerLevel'", HorizontalTitleDescriptionView.class);
    target.invadeFrequency = Utils.findRequiredViewAsType(source, R.id.block_device_invade_frequency, "field 'invadeFrequency'", HorizontalTitleDescriptionView.class);
    target.lastCrackTime = Utils.findRequiredViewAsType(source, R.id.block_device_last_invade_time, "field 'lastCrackTime'", HorizontalTitleDescriptionView.class);
    target.deviceType = Utils.findRequiredViewAsType(source, R.id.block_device_device_type, "field 'deviceType'", HorizontalTitleDescriptionView.class);
    target.blockedDescription = Utils.findRequiredViewAsType(source, R.id.blocked_description, "field 'blockedDescription'", TextView.class);
    target.deviceIcon = Utils.findRequiredViewAsType(source, R.id.device_icon, "field 'deviceIcon'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.block_ignore_or_trust, "field 'ignoreOrTrust' and method 'onIgnoreOrTrust'");
    target.ignoreOrTrust = Utils.castView(view, R.id.block_ignore_or_trust, "field 'ignoreOrTrust'", TextView.class);
    ignoreOrTrustView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIgnoreOrTrust();
      }
    });
    // This lookup assigns straight to the field and leaves the shared local view untouched, so its
    // place between the two click bindings changes nothing.
    target.timesView = Utils.findRequiredViewAsType(source, R.id.times, "field 'timesView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_to_black_list, "field 'mAddToBlackTv' and method 'onAddToBlackList'");
    target.mAddToBlackTv = Utils.castView(view, R.id.add_to_black_list, "field 'mAddToBlackTv'", TextView.class);
    addToBlackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddToBlackList();
      }
    });
    // The return button has no activity field, so returnButton is its only reference, and unbind
    // uses it to detach the listener.
    view = Utils.findRequiredView(source, R.id.module_return_btn, "method 'onBackBtnPressed'");
    returnButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DangerousDeviceDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dangerLevel = null;
    target.invadeFrequency = null;
    target.lastCrackTime = null;
    target.deviceType = null;
    target.blockedDescription = null;
    target.deviceIcon = null;
    target.ignoreOrTrust = null;
    target.timesView = null;
    target.mAddToBlackTv = null;

    // Detaching the listeners removes the views' links to the activity, which each anonymous
    // listener captured as target.
    ignoreOrTrustView.setOnClickListener(null);
    ignoreOrTrustView = null;
    addToBlackView.setOnClickListener(null);
    addToBlackView = null;
    returnButton.setOnClickListener(null);
    returnButton = null;
  }
}
