/*
 * Wires the QoS mode screen: the title bar, device list header and device list are stored in
 * fields. Three TitleDescriptionAndChecker rows, auto, priority and manual, are each stored and
 * given a debounced listener that calls the matching handler. The constructor sets the field for
 * each row before its listener. unbind nulls all six activity fields, then detaches the three
 * listeners through views held by this binding.
 */
package com.xiaomi.router.module.qos;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class QosModeActivity_ViewBinding implements Unbinder {
  private QosModeActivity target;

  /**
   * Held so unbind can detach the three mode listeners without going back through the activity's
   * fields, which it has already nulled by then.
   */
  private View autoModeView;
  private View priorityModeView;
  private View manualModeView;

  @UiThread
  public QosModeActivity_ViewBinding(QosModeActivity target) {
    // Uses the decor view as root, so qos_mode_* ids and device_list must already be in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QosModeActivity_ViewBinding(final QosModeActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.deviceListHeader = Utils.findRequiredViewAsType(source, R.id.device_list_header, "field 'deviceListHeader'", TextView.class);
    target.deviceListView = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'deviceListView'", ListView.class);
    // One lookup serves both autoModeChecker and onQosAutoModeClick. A missing qos_mode_auto id
    // reports both names.
    view = Utils.findRequiredView(source, R.id.qos_mode_auto, "field 'autoModeChecker' and method 'onQosAutoModeClick'");
    target.autoModeChecker = Utils.castView(view, R.id.qos_mode_auto, "field 'autoModeChecker'", TitleDescriptionAndChecker.class);
    autoModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQosAutoModeClick();
      }
    });
    // The view variable is overwritten for each row. Copying it into priorityModeView first keeps
    // a handle for unbind.
    view = Utils.findRequiredView(source, R.id.qos_mode_priority, "field 'priorityModeChecker' and method 'onQosPriorityModeClick'");
    target.priorityModeChecker = Utils.castView(view, R.id.qos_mode_priority, "field 'priorityModeChecker'", TitleDescriptionAndChecker.class);
    priorityModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQosPriorityModeClick();
      }
    });
    // Same pattern for manual mode. A wrong widget type under qos_mode_manual fails the castView
    // with manualModeChecker named.
    view = Utils.findRequiredView(source, R.id.qos_mode_manual, "field 'manualModeChecker' and method 'onQosManualModeClick'");
    target.manualModeChecker = Utils.castView(view, R.id.qos_mode_manual, "field 'manualModeChecker'", TitleDescriptionAndChecker.class);
    manualModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQosManualModeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QosModeActivity target = this.target;
    // Nulled target marks the binding as spent, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.deviceListHeader = null;
    target.deviceListView = null;
    target.autoModeChecker = null;
    target.priorityModeChecker = null;
    target.manualModeChecker = null;

    // Runs after the activity fields are nulled, which works only because this binding keeps its
    // own references to the clickable rows.
    autoModeView.setOnClickListener(null);
    autoModeView = null;
    priorityModeView.setOnClickListener(null);
    priorityModeView = null;
    manualModeView.setOnClickListener(null);
    manualModeView = null;
  }
}
