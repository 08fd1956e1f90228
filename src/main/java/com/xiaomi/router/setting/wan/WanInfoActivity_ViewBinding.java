/*
 * Binds the WAN status screen. It stores the status text and the IP and gateway values with their
 * containers, plus a clickable current-info row. The return and switch-mode views are bound only
 * for their clicks, which call onReturn and onSwitchMode. All three clickable views are held in
 * private fields, so unbind can remove each click listener after nulling the six activity fields.
 */
package com.xiaomi.router.setting.wan;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;

public class WanInfoActivity_ViewBinding implements Unbinder {
  private WanInfoActivity target;

  private View currentInfoView;

  private View returnView;

  private View switchModeView;

  @UiThread
  public WanInfoActivity_ViewBinding(WanInfoActivity target) {
    // Searching from the decor view lets the binding run right after the layout is set, without a
    // separate root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WanInfoActivity_ViewBinding(final WanInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.wan_status, "field 'mStatus'", TextView.class);
    target.mIpInfo = Utils.findRequiredViewAsType(source, R.id.wan_ip_info, "field 'mIpInfo'", LinearLayout.class);
    target.mIp = Utils.findRequiredViewAsType(source, R.id.wan_ip, "field 'mIp'", TextView.class);
    target.mGatewayInfo = Utils.findRequiredViewAsType(source, R.id.wan_gateway_info, "field 'mGatewayInfo'", LinearLayout.class);
    target.mGateway = Utils.findRequiredViewAsType(source, R.id.wan_gateway, "field 'mGateway'", TextView.class);
    // mCurrentInfo is both a field and a click target, so it is looked up once, cast to
    // TitleDescriptionStatusAndMore for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.wan_current_info, "field 'mCurrentInfo' and method 'onCurrentInfo'");
    target.mCurrentInfo = Utils.castView(view, R.id.wan_current_info, "field 'mCurrentInfo'", TitleDescriptionStatusAndMore.class);
    currentInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCurrentInfo();
      }
    });
    // No activity field holds the return view; returnView is the only reference kept, and unbind
    // needs it to detach the listener.
    view = Utils.findRequiredView(source, R.id.return_btn, "method 'onReturn'");
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onReturn();
      }
    });
    view = Utils.findRequiredView(source, R.id.wan_switch_mode, "method 'onSwitchMode'");
    switchModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSwitchMode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WanInfoActivity target = this.target;
    // A null target means unbind already ran; without this check the listener removal below would
    // dereference the view fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatus = null;
    target.mIpInfo = null;
    target.mIp = null;
    target.mGatewayInfo = null;
    target.mGateway = null;
    target.mCurrentInfo = null;

    // These listeners capture the activity, so clearing them stops the views from holding it after
    // unbind.
    currentInfoView.setOnClickListener(null);
    currentInfoView = null;
    returnView.setOnClickListener(null);
    returnView = null;
    switchModeView.setOnClickListener(null);
    switchModeView = null;
  }
}
