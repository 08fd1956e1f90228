/*
 * Binds a WPSConnectView's layout children to its fields and wires four buttons to its click
 * handlers, returning an Unbinder that undoes both. bind looks up each required view in source
 * through the Finder and casts it into the matching target field. For each button it also records
 * the view in a ViewBindings object, so that clearViews can later detach the listeners. unbind
 * clears the fields and listeners once, then refuses a second call.
 */
package com.xiaomi.router.module.wpsconnect;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class WPSConnectView$$ViewBinder<T extends WPSConnectView> implements ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so binding fails if the layout lacks any of the twelve
   * ids. The quoted description names the field or method for the Finder's messages.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewBindings<T> viewBindings = createBindings(target);
    View view;
    view = finder.findRequiredView(source, R.id.wps_connecting_view, "field 'mConnectingView'");
    target.mConnectingView = finder.castView(view, R.id.wps_connecting_view, "field 'mConnectingView'");
    view = finder.findRequiredView(source, R.id.wps_connect_success_view, "field 'mSuccessView'");
    target.mSuccessView = finder.castView(view, R.id.wps_connect_success_view, "field 'mSuccessView'");
    view = finder.findRequiredView(source, R.id.wps_connect_failed_view, "field 'mFailedView'");
    target.mFailedView = finder.castView(view, R.id.wps_connect_failed_view, "field 'mFailedView'");
    view = finder.findRequiredView(source, R.id.wps_connecting_wave, "field 'mWave'");
    target.mWave = finder.castView(view, R.id.wps_connecting_wave, "field 'mWave'");
    view = finder.findRequiredView(source, R.id.wps_connecting_progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.wps_connecting_progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.wps_connecting_text, "field 'mConnectingText'");
    target.mConnectingText = finder.castView(view, R.id.wps_connecting_text, "field 'mConnectingText'");
    view = finder.findRequiredView(source, R.id.wps_connecting_tip, "field 'mConnectingTip'");
    target.mConnectingTip = finder.castView(view, R.id.wps_connecting_tip, "field 'mConnectingTip'");
    view = finder.findRequiredView(source, R.id.wps_connect_failed_text, "field 'mFailedText'");
    target.mFailedText = finder.castView(view, R.id.wps_connect_failed_text, "field 'mFailedText'");
    // The buttons have no field on the target, so the only reference kept to them is in
    // viewBindings, which clearViews needs to remove their listeners.
    view = finder.findRequiredView(source, R.id.wps_connecting_cancel_button, "method 'onConnectingCancel'");
    viewBindings.cancelButton = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap calls the target method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectingCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.wps_connect_success_finish_button, "method 'onSuccessFinish'");
    viewBindings.successFinishButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSuccessFinish();
      }
    });
    view = finder.findRequiredView(source, R.id.wps_connect_failed_retry_button, "method 'onFailedRetry'");
    viewBindings.failedRetryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFailedRetry();
      }
    });
    view = finder.findRequiredView(source, R.id.wps_connect_failed_cancel_button, "method 'onFailedCancel'");
    viewBindings.failedCancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFailedCancel();
      }
    });
    // The caller must keep this object to undo the binding later.
    return viewBindings;
  }

  /**
   * This is protected so that a subclass binder can return its own ViewBindings with more views to
   * clear.
   */
  protected ViewBindings<T> createBindings(T target) {
    return new ViewBindings<T>(target);
  }

  /**
   * Holds the target until unbind, plus the button views whose listeners point back at it.
   */
  protected static class ViewBindings<T extends WPSConnectView> implements Unbinder {
    private T target;

    View cancelButton;

    View successFinishButton;

    View failedRetryButton;

    View failedCancelButton;

    protected ViewBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mConnectingView = null;
      target.mSuccessView = null;
      target.mFailedView = null;
      target.mWave = null;
      target.mProgress = null;
      target.mConnectingText = null;
      target.mConnectingTip = null;
      target.mFailedText = null;
      // Removing the listeners drops the anonymous listeners, each of which captures the target.
      cancelButton.setOnClickListener(null);
      successFinishButton.setOnClickListener(null);
      failedRetryButton.setOnClickListener(null);
      failedCancelButton.setOnClickListener(null);
    }
  }
}
