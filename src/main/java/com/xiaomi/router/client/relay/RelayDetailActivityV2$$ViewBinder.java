/*
 * Connects the relay detail screen's layout to its activity. bind looks up each required view by
 * resource ID, casts it to the field's type and stores it on the target. It also attaches
 * debounced click listeners that call the activity's refresh, rename and Wi-Fi-settings handlers.
 * The returned holder remembers the target and every view given a listener, so unbind can null the
 * fields and detach those listeners in one step; unbind may run only once per bind.
 */
package com.xiaomi.router.client.relay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndButton;
import com.xiaomi.router.common.widget.TitleDescriptionAndMore;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.particle.RelayWaveView;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class RelayDetailActivityV2$$ViewBinder<T extends com.xiaomi.router.client.relay.RelayDetailActivityV2> implements ViewBinder<T> {
  /**
   * The holder is created first so each click view can be recorded as soon as its listener is set;
   * a missing view or one of the wrong type makes the lookup or cast fail with the quoted
   * description naming the field or method.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    RelayDetailActivityV2$$ViewBinder.BindingHolder<T> holder = createBindings(target);
    target.titleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
    target.hint1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.hint1, "field 'hint1'"), R.id.hint1, "field 'hint1'");
    target.hint2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.hint2, "field 'hint2'"), R.id.hint2, "field 'hint2'");
    target.wifiSourceTitle = (View) finder.findRequiredView(source, R.id.wifi_source_title, "field 'wifiSourceTitle'");
    target.wifiSourceName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.wifi_source_name, "field 'wifiSourceName'"), R.id.wifi_source_name, "field 'wifiSourceName'");
    target.relayIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.relay_icon, "field 'relayIcon'"), R.id.relay_icon, "field 'relayIcon'");
    target.relayArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.relay_arrow, "field 'relayArrow'"), R.id.relay_arrow, "field 'relayArrow'");
    View view;
    // relay_info is both a bound field and a click target, so the same view is cast into ssidInfo
    // and also kept in the holder for listener removal.
    view = (View) finder.findRequiredView(source, R.id.relay_info, "field 'ssidInfo' and method 'changeWiFiInfo'");
    target.ssidInfo = (TitleDescriptionAndMore) finder.castView(view, R.id.relay_info, "field 'ssidInfo'");
    holder.ssidInfoView = view;
    // DebouncingOnClickListener passes on only one click from a rapid burst, so a quick double tap
    // runs changeWiFiInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.changeWiFiInfo();
      }
    });
    target.roaming = (TitleDescriptionAndSwitcher) finder.castView((View) finder.findRequiredView(source, R.id.relay_work_mode, "field 'roaming'"), R.id.relay_work_mode, "field 'roaming'");
    target.upgrade = (TitleDescriptionAndButton) finder.castView((View) finder.findRequiredView(source, R.id.relay_upgrade, "field 'upgrade'"), R.id.relay_upgrade, "field 'upgrade'");
    target.waveView = (RelayWaveView) finder.castView((View) finder.findRequiredView(source, R.id.wave, "field 'waveView'"), R.id.wave, "field 'waveView'");
    // refresh has no field, only a click handler, so the view is kept only in the holder.
    view = (View) finder.findRequiredView(source, R.id.refresh, "method 'onRefreshClick'");
    holder.refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onRefreshClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rename_icon, "method 'onRename'");
    holder.renameIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onRename();
      }
    });
    // The icon and the text both route to onRename, each with its own listener and its own holder
    // slot.
    view = (View) finder.findRequiredView(source, R.id.rename_text, "method 'onRename'");
    holder.renameTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onRename();
      }
    });
    return holder;
  }

  /**
   * Being protected and separate from bind, this lets a subclass return its own holder type.
   */
  protected RelayDetailActivityV2$$ViewBinder.BindingHolder<T> createBindings(T target) {
    return new RelayDetailActivityV2$$ViewBinder.BindingHolder<T>(target);
  }

  /**
   * Keeps the target plus the four click-bound views; the views are held here because three of
   * them have no field on the target to read them back from.
   */
  protected static class BindingHolder<T extends com.xiaomi.router.client.relay.RelayDetailActivityV2> implements Unbinder {

    private T target;

    View ssidInfoView;

    View refreshView;

    View renameIconView;

    View renameTextView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    /**
     * target doubles as the bound flag: it is nulled after clearing, so a second unbind throws
     * instead of touching views again.
     */
    @Override public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      clearFields(target);

      this.target = null;
    }

    protected void clearFields(T target) {

      target.titleBar = null;
      target.hint1 = null;
      target.hint2 = null;
      target.wifiSourceTitle = null;
      target.wifiSourceName = null;
      target.relayIcon = null;
      target.relayArrow = null;

      // Removing the listeners drops the anonymous listeners' captured reference to the target, so
      // the views no longer keep the activity reachable.
      this.ssidInfoView.setOnClickListener(null);
      target.ssidInfo = null;

      target.roaming = null;
      target.upgrade = null;
      target.waveView = null;

      this.refreshView.setOnClickListener(null);

      this.renameIconView.setOnClickListener(null);

      this.renameTextView.setOnClickListener(null);
    }
  }
}
