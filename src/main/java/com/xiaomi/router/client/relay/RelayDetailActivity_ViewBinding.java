/*
 * Binds the widgets of a RelayDetailActivity and routes taps to its handlers: refresh goes to
 * onCheckUpgrade, and both rename_icon and rename_text go to onRename. Unlike the V2 screen,
 * relay_info is neither bound nor clickable here. The constructor stores each clickable view so
 * unbind can detach its listener. unbind clears all bound fields and throws IllegalStateException
 * on a repeated call.
 */
package com.xiaomi.router.client.relay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndButton;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.particle.RelayWaveView;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class RelayDetailActivity_ViewBinding implements Unbinder {
  private RelayDetailActivity target;

  private View refresh;

  private View renameIcon;

  private View renameText;

  @UiThread
  public RelayDetailActivity_ViewBinding(RelayDetailActivity target) {
    // Views are searched from the window's decor view, so the activity's content must already be
    // inflated or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RelayDetailActivity_ViewBinding(final RelayDetailActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.hint1 = Utils.findRequiredViewAsType(source, R.id.hint1, "field 'hint1'", TextView.class);
    target.hint2 = Utils.findRequiredViewAsType(source, R.id.hint2, "field 'hint2'", TextView.class);
    // wifiSourceTitle is kept as a plain View, with no cast and no type check.
    target.wifiSourceTitle = Utils.findRequiredView(source, R.id.wifi_source_title, "field 'wifiSourceTitle'");
    target.wifiSourceName = Utils.findRequiredViewAsType(source, R.id.wifi_source_name, "field 'wifiSourceName'", TextView.class);
    target.relayIcon = Utils.findRequiredViewAsType(source, R.id.relay_icon, "field 'relayIcon'", ImageView.class);
    target.relayArrow = Utils.findRequiredViewAsType(source, R.id.relay_arrow, "field 'relayArrow'", ImageView.class);
    target.roaming = Utils.findRequiredViewAsType(source, R.id.relay_work_mode, "field 'roaming'", TitleDescriptionAndSwitcher.class);
    target.upgrade = Utils.findRequiredViewAsType(source, R.id.relay_upgrade, "field 'upgrade'", TitleDescriptionAndButton.class);
    target.waveView = Utils.findRequiredViewAsType(source, R.id.wave, "field 'waveView'", RelayWaveView.class);
    // Although the id is refresh, a tap calls onCheckUpgrade.
    view = Utils.findRequiredView(source, R.id.refresh, "method 'onCheckUpgrade'");
    refresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckUpgrade();
      }
    });
    // Two separate views call the same onRename handler, so each needs its own listener and its
    // own stored reference.
    view = Utils.findRequiredView(source, R.id.rename_icon, "method 'onRename'");
    renameIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRename();
      }
    });
    view = Utils.findRequiredView(source, R.id.rename_text, "method 'onRename'");
    renameText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRename();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RelayDetailActivity target = this.target;
    // A null target shows the binding was released already, so a second unbind throws instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.hint1 = null;
    target.hint2 = null;
    target.wifiSourceTitle = null;
    target.wifiSourceName = null;
    target.relayIcon = null;
    target.relayArrow = null;
    target.roaming = null;
    target.upgrade = null;
    target.waveView = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity through the captured target.
    refresh.setOnClickListener(null);
    refresh = null;
    renameIcon.setOnClickListener(null);
    renameIcon = null;
    renameText.setOnClickListener(null);
    renameText = null;
  }
}
