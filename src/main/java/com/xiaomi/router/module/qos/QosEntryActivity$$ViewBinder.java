/*
 * Connects the QoS screen's layout to a QosEntryActivity. bind looks up each required view by id,
 * casts it to the target field's type and assigns it. It also attaches debounced click listeners
 * to six views, and each listener calls one of the activity's handler methods. It returns a
 * ViewsBindings holder that keeps those six clicked views. The holder's unbind later nulls the
 * activity's view fields and detaches the listeners, and it may run only once.
 */
package com.xiaomi.router.module.qos;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class QosEntryActivity$$ViewBinder<T extends QosEntryActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The holder is created before any lookup so that each view given a click listener can be
    // stored in it as soon as it is bound.
    ViewsBindings<T> holder = createHolder(target);

    // One View variable is reused for every lookup; each castView call turns the found view into
    // the field's declared type. The quoted descriptions name the field or method being bound, for
    // Finder's use.
    View view;
    view = finder.findRequiredView(source, R.id.qos_complex_display, "field 'qosComplexDisplay'");
    target.qosComplexDisplay = finder.castView(view, R.id.qos_complex_display, "field 'qosComplexDisplay'");
    view = finder.findRequiredView(source, R.id.qos_simple_display, "field 'qosSimpleDisplay'");
    target.qosSimpleDisplay = finder.castView(view, R.id.qos_simple_display, "field 'qosSimpleDisplay'");
    view = finder.findRequiredView(source, R.id.qos_download_speed, "field 'downloadSpeedText'");
    target.downloadSpeedText = finder.castView(view, R.id.qos_download_speed, "field 'downloadSpeedText'");
    view = finder.findRequiredView(source, R.id.qos_upload_speed, "field 'uploadSpeedText'");
    target.uploadSpeedText = finder.castView(view, R.id.qos_upload_speed, "field 'uploadSpeedText'");
    view = finder.findRequiredView(source, R.id.qos_download_speed_unit, "field 'downloadSpeedUnit'");
    target.downloadSpeedUnit = finder.castView(view, R.id.qos_download_speed_unit, "field 'downloadSpeedUnit'");
    view = finder.findRequiredView(source, R.id.qos_upload_speed_unit, "field 'uploadSpeedUnit'");
    target.uploadSpeedUnit = finder.castView(view, R.id.qos_upload_speed_unit, "field 'uploadSpeedUnit'");
    view = finder.findRequiredView(source, R.id.qos_test_bandwidth, "field 'testBandwidth'");
    target.testBandwidth = finder.castView(view, R.id.qos_test_bandwidth, "field 'testBandwidth'");
    view = finder.findRequiredView(source, R.id.qos_speed_switcher, "field 'qosSpeedSwitcher'");
    target.qosSpeedSwitcher = finder.castView(view, R.id.qos_speed_switcher, "field 'qosSpeedSwitcher'");
    // The mode row is both a field and a click target, so its description names both. The raw view
    // goes into the holder so clearFields can later remove its listener.
    view = finder.findRequiredView(source, R.id.qos_mode, "field 'qosMode' and method 'onQosModeClick'");
    target.qosMode = finder.castView(view, R.id.qos_mode, "field 'qosMode'");
    holder.modeView = view;
    // target is a final parameter, so the anonymous DebouncingOnClickListener can call
    // onQosModeClick on it from doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onQosModeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.qos_service, "field 'qosService' and method 'onQosServiceClick'");
    target.qosService = finder.castView(view, R.id.qos_service, "field 'qosService'");
    holder.serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onQosServiceClick();
      }
    });
    view = finder.findRequiredView(source, R.id.qos_guest, "field 'qosGuest' and method 'onQosGuestClick'");
    target.qosGuest = finder.castView(view, R.id.qos_guest, "field 'qosGuest'");
    holder.guestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onQosGuestClick();
      }
    });
    view = finder.findRequiredView(source, R.id.qos_router, "field 'qosRouter' and method 'onQosRouterClick'");
    target.qosRouter = finder.castView(view, R.id.qos_router, "field 'qosRouter'");
    holder.routerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onQosRouterClick();
      }
    });
    // The back button and the manual prompt have no field on the activity. The holder is the only
    // place they are kept, and it needs them to detach their listeners on unbind.
    view = finder.findRequiredView(source, R.id.module_a_3_return_transparent_btn, "method 'onBackBtnClick'");
    holder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBackBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.qos_manual_setting_prompt, "method 'onManualSetBand'");
    holder.manualPromptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onManualSetBand();
      }
    });
    return holder;
  }

  /**
   * This protected factory can be overridden by a subclass binder to return its own ViewsBindings
   * subclass.
   */
  protected ViewsBindings<T> createHolder(T target) {
    return new ViewsBindings<T>(target);
  }

  /**
   * The Unbinder returned by bind. It holds the activity until unbind, plus the six views that
   * carry click listeners.
   */
  protected static class ViewsBindings<T extends QosEntryActivity> implements Unbinder {
    private T target;

    View modeView;
    View serviceView;
    View guestView;
    View routerView;
    View backView;
    View manualPromptView;

    protected ViewsBindings(T target) {
      this.target = target;
    }

    /**
     * Because this method is final, subclasses can change clearFields but not this once-only
     * check. A second call finds target null and throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      clearFields(target);
      // Nulling target after clearFields marks these bindings as spent and drops the holder's
      // reference to the activity.
      target = null;
    }

    /**
     * Nulls all twelve view fields bound on the activity and sets each stored view's click
     * listener to null, so those views no longer call into the target.
     */
    protected void clearFields(T target) {
      target.qosComplexDisplay = null;
      target.qosSimpleDisplay = null;
      target.downloadSpeedText = null;
      target.uploadSpeedText = null;
      target.downloadSpeedUnit = null;
      target.uploadSpeedUnit = null;
      target.testBandwidth = null;
      target.qosSpeedSwitcher = null;

      modeView.setOnClickListener(null);
      target.qosMode = null;

      serviceView.setOnClickListener(null);
      target.qosService = null;

      guestView.setOnClickListener(null);
      target.qosGuest = null;

      routerView.setOnClickListener(null);
      target.qosRouter = null;

      backView.setOnClickListener(null);
      manualPromptView.setOnClickListener(null);
    }
  }
}
