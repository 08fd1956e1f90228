/*
 * Binds the five views of the WiFi reconnect screen to the activity's fields and sends taps on the
 * retry and OK views to onRetry and onShowWifiSettings. The returned unbinder keeps both clickable
 * views so that unbind can detach their listeners after clearing the fields. It accepts only one
 * unbind.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.GearAnimationViewer;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class WifiReconnectActivity$$ViewBinder<T extends WifiReconnectActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so each clickable view can be stored on it as soon as it is found.
    WifiReconnectActivity$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
    target.mTitleBar = (TitleBar) finder.castView(
        (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mSettingWifiReconnectIcon = (ImageView) finder.castView(
        (View) finder.findRequiredView(source, R.id.setting_wifi_reconnect_icon, "field 'mSettingWifiReconnectIcon'"), R.id.setting_wifi_reconnect_icon, "field 'mSettingWifiReconnectIcon'");
    // castView checks that the found view is a TextView and names the field in its error if it is
    // not.
    target.mStateLabel = (TextView) finder.castView(
        (View) finder.findRequiredView(source, R.id.setting_wifi_reonnect_state, "field 'mStateLabel'"), R.id.setting_wifi_reonnect_state, "field 'mStateLabel'");
    // mBottomPanel is typed as a plain View, so no cast step is needed.
    target.mBottomPanel = (View) finder.findRequiredView(source, R.id.setting_wifi_connect_error_panel, "field 'mBottomPanel'");
    target.mGearAnimation = (GearAnimationViewer) finder.castView(
        (View) finder.findRequiredView(source, R.id.gear_animation_view, "field 'mGearAnimation'"), R.id.gear_animation_view, "field 'mGearAnimation'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.wifi_reconnect_retry, "method 'onRetry'");
    unbinder.retryView = view;
    // A retry tap goes to onRetry, which repeats whichever step last failed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetry();
      }
    });
    // The OK view goes to onShowWifiSettings, which opens the system WiFi settings and closes the
    // screen.
    view = (View) finder.findRequiredView(source, R.id.wifi_reconnect_ok, "method 'onShowWifiSettings'");
    unbinder.okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowWifiSettings();
      }
    });
    return unbinder;
  }

  /**
   * Overridable so that a subclass binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WifiReconnectActivity> implements Unbinder {
    private T target;

    View retryView;

    View okView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so calling unbind twice throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls all five view fields on the activity and detaches both click listeners.
     */
    protected void unbind(T target) {
      target.mTitleBar = null;
      target.mSettingWifiReconnectIcon = null;
      target.mStateLabel = null;
      target.mBottomPanel = null;
      target.mGearAnimation = null;

      retryView.setOnClickListener(null);
      okView.setOnClickListener(null);
    }
  }
}
