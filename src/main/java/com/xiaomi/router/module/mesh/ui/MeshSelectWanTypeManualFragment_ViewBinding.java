/*
 * Binds three clickable layouts of MeshSelectWanTypeManualFragment, one each for PPPoE, DHCP and
 * static IP, to fields of the fragment. Taps on any of them go to the fragment's single
 * onClickView handler, together with the tapped view. unbind clears the three fields and their
 * listeners, and throws on a repeat call.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.xiaomi.router.R;

public class MeshSelectWanTypeManualFragment_ViewBinding implements Unbinder {
  private MeshSelectWanTypeManualFragment target;

  private View pppoeLayoutView;

  private View dhcpLayoutView;

  private View staticIpLayoutView;

  @UiThread
  public MeshSelectWanTypeManualFragment_ViewBinding(final MeshSelectWanTypeManualFragment target,
      View source) {
    this.target = target;

    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.mesh_select_wan_pppoe_layout, "field 'mSelectPPPOELayoutBtn' and method 'onClickView'");
    target.mSelectPPPOELayoutBtn = view;
    pppoeLayoutView = view;
    // All three layouts call onClickView with the tapped view, so the fragment tells PPPoE, DHCP
    // and static IP apart by that view. A fourth option added here needs a matching branch there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.mesh_select_wan_dhcp_layout, "field 'mSelectDhcpLayoutBtn' and method 'onClickView'");
    target.mSelectDhcpLayoutBtn = view;
    dhcpLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.mesh_select_wan_static_ip_layout, "field 'mSelectStaticIpBtn' and method 'onClickView'");
    target.mSelectStaticIpBtn = view;
    staticIpLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeshSelectWanTypeManualFragment target = this.target;
    // The first unbind nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectPPPOELayoutBtn = null;
    target.mSelectDhcpLayoutBtn = null;
    target.mSelectStaticIpBtn = null;

    // Each listener captures target, so removing them keeps a layout that survives from calling
    // into the fragment after unbind.
    pppoeLayoutView.setOnClickListener(null);
    pppoeLayoutView = null;
    dhcpLayoutView.setOnClickListener(null);
    dhcpLayoutView = null;
    staticIpLayoutView.setOnClickListener(null);
    staticIpLayoutView = null;
  }
}
