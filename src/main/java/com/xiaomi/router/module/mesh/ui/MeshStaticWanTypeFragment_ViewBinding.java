/*
 * Binds the static-address form of MeshStaticWanTypeFragment: five text inputs for IP, subnet
 * mask, gateway, primary DNS and secondary DNS, plus a next-step button whose taps call
 * onViewClick. The binding only wires views; reading and checking the entered values is left to
 * the fragment. unbind nulls all six fields, detaches the button listener and throws if it is
 * called again.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.xiaomi.router.R;

public class MeshStaticWanTypeFragment_ViewBinding implements Unbinder {
  private MeshStaticWanTypeFragment target;

  private View nextStepBtnView;

  @UiThread
  public MeshStaticWanTypeFragment_ViewBinding(final MeshStaticWanTypeFragment target, View source) {
    this.target = target;

    target.mIPEdit = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mesh_static_wan_ip, "field 'mIPEdit'", EditText.class);
    target.mSubnetMashEdit = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mesh_static_wan_subnet_mask, "field 'mSubnetMashEdit'", EditText.class);
    target.mGatewayEdit = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mesh_static_wan_gateway, "field 'mGatewayEdit'", EditText.class);
    target.mPrimaryDnsEdit = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mesh_static_wan_dns_primary, "field 'mPrimaryDnsEdit'", EditText.class);
    target.mSecondaryDnsEdit = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mesh_static_wan_dns_secondary, "field 'mSecondaryDnsEdit'", EditText.class);
    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.mesh_static_wan_next_step_btn, "field 'mNextStepBtn' and method 'onViewClick'");
    target.mNextStepBtn = butterknife.internal.Utils.castView(view, R.id.mesh_static_wan_next_step_btn, "field 'mNextStepBtn'", TextView.class);
    nextStepBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onViewClick takes no argument, so the fragment learns only that the button was tapped.
        // The debouncing listener filters out rapid repeat taps first.
        target.onViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeshStaticWanTypeFragment target = this.target;
    // target is set to null on the first call, so unbinding twice fails here instead of touching
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIPEdit = null;
    target.mSubnetMashEdit = null;
    target.mGatewayEdit = null;
    target.mPrimaryDnsEdit = null;
    target.mSecondaryDnsEdit = null;
    target.mNextStepBtn = null;

    // Detaching the listener removes the button's path back to target before the view reference is
    // dropped.
    nextStepBtnView.setOnClickListener(null);
    nextStepBtnView = null;
  }
}
