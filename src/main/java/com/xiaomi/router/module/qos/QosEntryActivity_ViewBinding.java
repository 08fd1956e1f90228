/*
 * Wires the QoS entry screen: eight display views are stored in fields, and six clickable views
 * each forward a debounced click to a distinct handler on the activity. Four of the clickables are
 * also stored in the activity as TitleStatusAndMore rows. The back button and manual-setting
 * prompt are held only here. The constructor assigns each clickable's view field before attaching
 * its listener. unbind first nulls all twelve activity fields, then detaches and drops all six
 * held views, so every listener set in the constructor is removed.
 */
package com.xiaomi.router.module.qos;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleStatusAndMore;

public class QosEntryActivity_ViewBinding implements Unbinder {
  private QosEntryActivity target;

  /**
   * These six references exist only so unbind can detach each listener. The activity has fields
   * for just the first four.
   */
  private View qosModeView;
  private View qosServiceView;
  private View qosGuestView;
  private View qosRouterView;
  private View backBtnView;
  private View manualSettingPromptView;

  @UiThread
  public QosEntryActivity_ViewBinding(QosEntryActivity target) {
    // The decor view root means the activity's layout must hold every qos_* id plus the shared
    // return button id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QosEntryActivity_ViewBinding(final QosEntryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks the type. For example, if qos_complex_display were not a
    // RelativeLayout, the cast fails and the exception names qosComplexDisplay.
    target.qosComplexDisplay = Utils.findRequiredViewAsType(source, R.id.qos_complex_display, "field 'qosComplexDisplay'", RelativeLayout.class);
    target.qosSimpleDisplay = Utils.findRequiredViewAsType(source, R.id.qos_simple_display, "field 'qosSimpleDisplay'", TextView.class);
    target.downloadSpeedText = Utils.findRequiredViewAsType(source, R.id.qos_download_speed, "field 'downloadSpeedText'", TextView.class);
    target.uploadSpeedText = Utils.findRequiredViewAsType(source, R.id.qos_upload_speed, "field 'uploadSpeedText'", TextView.class);
    target.downloadSpeedUnit = Utils.findRequiredViewAsType(source, R.id.qos_download_speed_unit, "field 'downloadSpeedUnit'", TextView.class);
    target.uploadSpeedUnit = Utils.findRequiredViewAsType(source, R.id.qos_upload_speed_unit, "field 'uploadSpeedUnit'", TextView.class);
    target.testBandwidth = Utils.findRequiredViewAsType(source, R.id.qos_test_bandwidth, "field 'testBandwidth'", TextView.class);
    target.qosSpeedSwitcher = Utils.findRequiredViewAsType(source, R.id.qos_speed_switcher, "field 'qosSpeedSwitcher'", TitleDescriptionAndSwitcher.class);
    // The view variable is reused for each clickable. Its value is copied to a dedicated field
    // before the next lookup overwrites it, which is what lets unbind reach every view.
    view = Utils.findRequiredView(source, R.id.qos_mode, "field 'qosMode' and method 'onQosModeClick'");
    target.qosMode = Utils.castView(view, R.id.qos_mode, "field 'qosMode'", TitleStatusAndMore.class);
    qosModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQosModeClick();
      }
    });
    // The same pattern as qosMode: the field and handler share one lookup, and a missing
    // qos_service id reports both qosService and onQosServiceClick.
    view = Utils.findRequiredView(source, R.id.qos_service, "field 'qosService' and method 'onQosServiceClick'");
    target.qosService = Utils.castView(view, R.id.qos_service, "field 'qosService'", TitleStatusAndMore.class);
    qosServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQosServiceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.qos_guest, "field 'qosGuest' and method 'onQosGuestClick'");
    target.qosGuest = Utils.castView(view, R.id.qos_guest, "field 'qosGuest'", TitleStatusAndMore.class);
    qosGuestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQosGuestClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.qos_router, "field 'qosRouter' and method 'onQosRouterClick'");
    target.qosRouter = Utils.castView(view, R.id.qos_router, "field 'qosRouter'", TitleStatusAndMore.class);
    qosRouterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQosRouterClick();
      }
    });
    // The back button has no activity field, so the description names only onBackBtnClick.
    view = Utils.findRequiredView(source, R.id.module_a_3_return_transparent_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
    // The manual-setting prompt is likewise click-only, so a missing id reports just
    // onManualSetBand.
    view = Utils.findRequiredView(source, R.id.qos_manual_setting_prompt, "method 'onManualSetBand'");
    manualSettingPromptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManualSetBand();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QosEntryActivity target = this.target;
    // target is the guard: once nulled, any further unbind throws instead of dereferencing cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qosComplexDisplay = null;
    target.qosSimpleDisplay = null;
    target.downloadSpeedText = null;
    target.uploadSpeedText = null;
    target.downloadSpeedUnit = null;
    target.uploadSpeedUnit = null;
    target.testBandwidth = null;
    target.qosSpeedSwitcher = null;
    target.qosMode = null;
    target.qosService = null;
    target.qosGuest = null;
    target.qosRouter = null;

    // Each held view must be non-null here, and the constructor guarantees that because every
    // lookup is required. Removing the listeners drops the captured activity from all six views.
    qosModeView.setOnClickListener(null);
    qosModeView = null;
    qosServiceView.setOnClickListener(null);
    qosServiceView = null;
    qosGuestView.setOnClickListener(null);
    qosGuestView = null;
    qosRouterView.setOnClickListener(null);
    qosRouterView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    manualSettingPromptView.setOnClickListener(null);
    manualSettingPromptView = null;
  }
}
