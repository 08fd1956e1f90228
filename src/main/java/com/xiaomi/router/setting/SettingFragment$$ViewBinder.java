/*
 * Wires the settings fragment's layout to the fragment. bind looks up each required view in source
 * and stores the title bar, storage and shutdown entries in the fragment's fields. It also
 * attaches debounced click listeners that call the matching on...Set handler. The holder returned
 * by bind records every view that got a listener, so unbind can later detach those listeners and
 * null the fields. bind must run for an inflated view before any bound field is read, and unbind
 * may be called only once per holder.
 */
package com.xiaomi.router.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SettingFragment$$ViewBinder<T extends com.xiaomi.router.setting.SettingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The holder is created first so each view can be recorded in it as soon as it is found;
    // createHolder is protected so a subclass can supply its own holder.
    SettingFragmentHolder<T> holder = createHolder(target);
    // findRequiredView throws, naming the field, when the id is absent from the layout, and
    // castView does the same if the view is not a TitleBar.
    target.mTitleBar = finder.<TitleBar>castView((View)finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    // One lookup serves both the mStorage field and the click handler, which is why the
    // description names both.
    View view = (View)finder.findRequiredView(source, R.id.setting_storage, "field 'mStorage' and method 'onStorageSet'");
    target.mStorage = view;
    holder.storageView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStorageSet();
      }
    });
    view = (View)finder.findRequiredView(source, R.id.setting_shutdown, "field 'mShutdown' and method 'onShutdownSet'");
    target.mShutdown = view;
    holder.shutdownView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShutdownSet();
      }
    });
    // Wi-Fi and the entries after it have no target field, only a click handler, so the holder is
    // the only place their view reference is kept for unbinding.
    view = (View)finder.findRequiredView(source, R.id.setting_wifi, "method 'onWiFiSet'");
    holder.wifiView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onWiFiSet();
      }
    });
    view = (View)finder.findRequiredView(source, R.id.setting_network, "method 'onNetworkSet'");
    holder.networkView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNetworkSet();
      }
    });
    view = (View)finder.findRequiredView(source, R.id.setting_hardware, "method 'onHardwareSet'");
    holder.hardwareView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHardwareSet();
      }
    });
    view = (View)finder.findRequiredView(source, R.id.setting_reboot, "method 'onRebootSet'");
    holder.rebootView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRebootSet();
      }
    });
    view = (View)finder.findRequiredView(source, R.id.setting_feedback, "method 'onFeedbackSet'");
    holder.feedbackView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFeedbackSet();
      }
    });
    view = (View)finder.findRequiredView(source, R.id.setting_more, "method 'onMoreSet'");
    holder.moreView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMoreSet();
      }
    });
    return holder;
  }

  protected SettingFragmentHolder<T> createHolder(T target) {
    return new SettingFragmentHolder<T>(target);
  }

  /**
   * Holds the target and the clickable views between bind and unbind; target doubles as the bound
   * flag and stays non-null until unbind runs.
   */
  protected static class SettingFragmentHolder<T extends SettingFragment> implements Unbinder {
    private T target;

    View storageView;

    View shutdownView;

    View wifiView;

    View networkView;

    View hardwareView;

    View rebootView;

    View feedbackView;

    View moreView;

    protected SettingFragmentHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws here instead of touching fields that are already nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Clears the three fields bind assigned and removes the listener from each of the eight
     * clickable views; each listener captures target, so leaving them attached would keep the
     * fragment reachable from its views.
     */
    protected void releaseViews(T target) {
      target.mTitleBar = null;
      storageView.setOnClickListener(null);
      target.mStorage = null;
      shutdownView.setOnClickListener(null);
      target.mShutdown = null;
      wifiView.setOnClickListener(null);
      networkView.setOnClickListener(null);
      hardwareView.setOnClickListener(null);
      rebootView.setOnClickListener(null);
      feedbackView.setOnClickListener(null);
      moreView.setOnClickListener(null);
    }
  }
}
