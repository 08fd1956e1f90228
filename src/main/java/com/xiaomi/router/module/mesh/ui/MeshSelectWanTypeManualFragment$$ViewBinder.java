/*
 * Binds the three WAN-type choice views of MeshSelectWanTypeManualFragment to its fields and sends
 * a click on any of them to the single onClickView handler, which receives the clicked view. Each
 * view is kept both on the fragment and on the returned holder. The holder's unbind detaches the
 * three listeners, nulls the fields, and throws if it is called a second time.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class MeshSelectWanTypeManualFragment$$ViewBinder<T extends MeshSelectWanTypeManualFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewBindingHolder<T> viewBindingHolder = createHolder(target);
    View view;
    // view: R.id.mesh_select_wan_pppoe_layout
    view = (View) finder.findRequiredView(source, R.id.mesh_select_wan_pppoe_layout, "field 'mSelectPPPOELayoutBtn' and method 'onClickView'");
    // The field is a plain View, so no cast is needed; the same view goes into the holder so it
    // can be unbound later.
    target.mSelectPPPOELayoutBtn = view;
    viewBindingHolder.pppoeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
          // The clicked view is passed through so that onClickView can switch on its id.
          target.onClickView(
              view);
      }
    });
    // view: R.id.mesh_select_wan_dhcp_layout
    view = (View) finder.findRequiredView(source, R.id.mesh_select_wan_dhcp_layout, "field 'mSelectDhcpLayoutBtn' and method 'onClickView'");
    target.mSelectDhcpLayoutBtn = view;
    viewBindingHolder.dhcpLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
          target.onClickView(
              view);
      }
    });
    // view: R.id.mesh_select_wan_static_ip_layout
    view = (View) finder.findRequiredView(source, R.id.mesh_select_wan_static_ip_layout, "field 'mSelectStaticIpBtn' and method 'onClickView'");
    target.mSelectStaticIpBtn = view;
    viewBindingHolder.staticIpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
          target.onClickView(
              view);
      }
    });
    return viewBindingHolder;
  }

  protected ViewBindingHolder<T> createHolder(T target) {
    return new ViewBindingHolder<T>(target);
  }

  /** View binding holder */
  protected static class ViewBindingHolder<T extends MeshSelectWanTypeManualFragment> implements Unbinder {
    private T target;
    View pppoeLayoutView;
    View dhcpLayoutView;
    View staticIpView;

    protected ViewBindingHolder(T target) {
        this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // A null target means unbind has already run once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Each listener captures target, so it is cleared together with its matching field to stop the
     * views from keeping the fragment reachable.
     */
    protected void clearFields(T target) {
      pppoeLayoutView.setOnClickListener(null);
      target.mSelectPPPOELayoutBtn = null;
      dhcpLayoutView.setOnClickListener(null);
      target.mSelectDhcpLayoutBtn = null;
      staticIpView.setOnClickListener(null);
      target.mSelectStaticIpBtn = null;
    }
  }
}
