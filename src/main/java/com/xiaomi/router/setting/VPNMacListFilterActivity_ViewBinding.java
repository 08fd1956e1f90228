/*
 * Binds VPNMacListFilterActivity's title bar and list, then wires four views to two handlers: the
 * device-list icon and label both call onSelectFromDeviceListClick, and the MAC icon and label
 * both call onAddMacClick. Each clickable view is held in its own field so unbind can detach its
 * listener, and unbind may run only once.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class VPNMacListFilterActivity_ViewBinding implements Unbinder {
  private VPNMacListFilterActivity target;

  private View deviceListIconView;

  private View deviceListLabelView;

  private View macIconView;

  private View macLabelView;

  @UiThread
  public VPNMacListFilterActivity_ViewBinding(VPNMacListFilterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VPNMacListFilterActivity_ViewBinding(final VPNMacListFilterActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    // Icon and label get separate listeners so a tap on either one reaches the same handler.
    view = Utils.findRequiredView(source, R.id.device_list_icon, "method 'onSelectFromDeviceListClick'");
    deviceListIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectFromDeviceListClick();
      }
    });
    // Each listener is debounced on its own, so taps on the icon and then the label can still
    // produce two calls.
    view = Utils.findRequiredView(source, R.id.device_list_label, "method 'onSelectFromDeviceListClick'");
    deviceListLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectFromDeviceListClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mac_icon, "method 'onAddMacClick'");
    macIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMacClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mac_label, "method 'onAddMacClick'");
    macLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMacClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VPNMacListFilterActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTitleBar = null;
    target.mListView = null;

    // All four listeners capture the activity and are detached before the references are dropped.
    deviceListIconView.setOnClickListener(null);
    deviceListIconView = null;
    deviceListLabelView.setOnClickListener(null);
    deviceListLabelView = null;
    macIconView.setOnClickListener(null);
    macIconView = null;
    macLabelView.setOnClickListener(null);
    macLabelView = null;
  }
}
