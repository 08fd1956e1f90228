/*
 * Binds the widgets of a RelayDetailActivityV2 and routes four click targets to its handlers.
 * relay_info calls changeWiFiInfo, refresh calls onRefreshClick, and both rename_icon and
 * rename_text call onRename. Each clickable view is kept in its own field so unbind can remove
 * exactly those listeners. unbind clears the activity's fields and listeners and throws
 * IllegalStateException if the binding was already released.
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
import com.xiaomi.router.common.widget.TitleDescriptionAndMore;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.particle.RelayWaveView;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class RelayDetailActivityV2_ViewBinding implements Unbinder {
  private RelayDetailActivityV2 target;

  private View relayInfo;

  private View refresh;

  private View renameIcon;

  private View renameText;

  @UiThread
  public RelayDetailActivityV2_ViewBinding(RelayDetailActivityV2 target) {
    // An activity is searched from its window's decor view, so its content view must be set before
    // this runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RelayDetailActivityV2_ViewBinding(final RelayDetailActivityV2 target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.hint1 = Utils.findRequiredViewAsType(source, R.id.hint1, "field 'hint1'", TextView.class);
    target.hint2 = Utils.findRequiredViewAsType(source, R.id.hint2, "field 'hint2'", TextView.class);
    // wifiSourceTitle is stored as a plain View with no type check, so any view with this id is
    // accepted.
    target.wifiSourceTitle = Utils.findRequiredView(source, R.id.wifi_source_title, "field 'wifiSourceTitle'");
    target.wifiSourceName = Utils.findRequiredViewAsType(source, R.id.wifi_source_name, "field 'wifiSourceName'", TextView.class);
    target.relayIcon = Utils.findRequiredViewAsType(source, R.id.relay_icon, "field 'relayIcon'", ImageView.class);
    target.relayArrow = Utils.findRequiredViewAsType(source, R.id.relay_arrow, "field 'relayArrow'", ImageView.class);
    // relay_info is both a field and a click target, so it is found once as a plain View and the
    // error text names both uses.
    view = Utils.findRequiredView(source, R.id.relay_info, "field 'ssidInfo' and method 'changeWiFiInfo'");
    // The same view is cast to TitleDescriptionAndMore for ssidInfo; a view of another type throws
    // here.
    target.ssidInfo = Utils.castView(view, R.id.relay_info, "field 'ssidInfo'", TitleDescriptionAndMore.class);
    relayInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeWiFiInfo();
      }
    });
    target.roaming = Utils.findRequiredViewAsType(source, R.id.relay_work_mode, "field 'roaming'", TitleDescriptionAndSwitcher.class);
    target.upgrade = Utils.findRequiredViewAsType(source, R.id.relay_upgrade, "field 'upgrade'", TitleDescriptionAndButton.class);
    target.waveView = Utils.findRequiredViewAsType(source, R.id.wave, "field 'waveView'", RelayWaveView.class);
    view = Utils.findRequiredView(source, R.id.refresh, "method 'onRefreshClick'");
    refresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick();
      }
    });
    // The icon and the text beside it share the rename action, so tapping either one calls
    // onRename.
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
    RelayDetailActivityV2 target = this.target;
    // Nulling target before clearing lets a second unbind fail fast rather than touch stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.hint1 = null;
    target.hint2 = null;
    target.wifiSourceTitle = null;
    target.wifiSourceName = null;
    target.relayIcon = null;
    target.relayArrow = null;
    target.ssidInfo = null;
    target.roaming = null;
    target.upgrade = null;
    target.waveView = null;

    // Only views that received listeners are detached here; the plain fields above need only
    // nulling.
    relayInfo.setOnClickListener(null);
    relayInfo = null;
    refresh.setOnClickListener(null);
    refresh = null;
    renameIcon.setOnClickListener(null);
    renameIcon = null;
    renameText.setOnClickListener(null);
    renameText = null;
  }
}
