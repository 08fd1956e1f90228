/*
 * Wires the VPN MAC list screen. bind fills the title bar and list fields and attaches click
 * listeners: the device-list icon and its label both call onSelectFromDeviceListClick, and the MAC
 * icon and its label both call onAddMacClick. VPNMacListBindings keeps the four clickable views,
 * so unbind can detach their listeners after nulling the fields. A second unbind throws.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class VPNMacListFilterActivity$$ViewBinder<T extends VPNMacListFilterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    VPNMacListBindings<T> viewBindings = createBindings(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.device_list_icon, "method 'onSelectFromDeviceListClick'");
    viewBindings.deviceListIconView = view;
    // DebouncingOnClickListener drops rapid repeat clicks on any debounced view, so a quick double
    // tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectFromDeviceListClick();
      }
    });
    // The label shares its icon's handler, so either one works as a tap target.
    view = finder.findRequiredView(source, R.id.device_list_label, "method 'onSelectFromDeviceListClick'");
    viewBindings.deviceListLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectFromDeviceListClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mac_icon, "method 'onAddMacClick'");
    viewBindings.macIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddMacClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mac_label, "method 'onAddMacClick'");
    viewBindings.macLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddMacClick();
      }
    });
    return viewBindings;
  }

  protected VPNMacListBindings<T> createBindings(T target) {
    return new VPNMacListBindings<T>(target);
  }

  protected static class VPNMacListBindings<T extends VPNMacListFilterActivity> implements Unbinder {
    private T mTarget;

    /**
     * These views are held only so unbindViews can clear their listeners; the activity has no
     * fields for them.
     */
    View deviceListIconView;

    View deviceListLabelView;

    View macIconView;

    View macLabelView;

    protected VPNMacListBindings(T target) {
      this.mTarget = target;
    }

    @Override
    public final void unbind() {
      if (mTarget == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(mTarget);
      this.mTarget = null;
    }

    /**
     * Clearing the listeners drops the anonymous listeners that captured the activity as target.
     */
    protected void unbindViews(T target) {
      target.mTitleBar = null;
      target.mListView = null;
      deviceListIconView.setOnClickListener(null);
      deviceListLabelView.setOnClickListener(null);
      macIconView.setOnClickListener(null);
      macLabelView.setOnClickListener(null);
    }
  }
}
