/*
 * Binds the guest WiFi screen's layout views to the activity's fields by resource id, and wires
 * four of them to debounced click handlers. bind() looks up each required view, casts it to the
 * field's type and stores it on the target. For each clickable view it also keeps the raw view on
 * the returned unbinder, so unbind() can detach that listener later. unbind() works once: it nulls
 * every bound field, clears the four click listeners and drops the target, so a second call
 * throws.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleDescriptionCheckerAndMore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class GuestWiFiActivity$$ViewBinder<T extends GuestWiFiActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it while it is
    // bound.
    GuestWiFiActivity$$ViewBinder.ViewUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.guest_wifi_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.guest_wifi_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.guest_wifi_numbers, "field 'mNumbers'");
    target.mNumbers = finder.castView(view, R.id.guest_wifi_numbers, "field 'mNumbers'");
    // The description names both the field and the handler, so a missing-view error points at both
    // uses of this id.
    view = finder.findRequiredView(source, R.id.guest_wifi_icon_text, "field 'mIconText' and method 'onConnectHistory'");
    target.mIconText = finder.castView(view, R.id.guest_wifi_icon_text, "field 'mIconText'");
    viewBinding.connectHistoryView = view;
    // A debounced listener, so back-to-back taps are collapsed instead of each one running the
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectHistory();
      }
    });
    view = finder.findRequiredView(source, R.id.guest_wifi_loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.guest_wifi_loading, "field 'mLoading'");
    view = finder.findRequiredView(source, R.id.guest_wifi_retry, "field 'mRetry'");
    target.mRetry = finder.castView(view, R.id.guest_wifi_retry, "field 'mRetry'");
    view = finder.findRequiredView(source, R.id.guest_wifi_switcher, "field 'mSwitcher'");
    target.mSwitcher = finder.castView(view, R.id.guest_wifi_switcher, "field 'mSwitcher'");
    view = finder.findRequiredView(source, R.id.guest_wifi_sns, "field 'mSns' and method 'onSns'");
    target.mSns = finder.castView(view, R.id.guest_wifi_sns, "field 'mSns'");
    viewBinding.snsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSns();
      }
    });
    view = finder.findRequiredView(source, R.id.guest_wifi_business, "field 'mBusiness' and method 'onBusiness'");
    target.mBusiness = finder.castView(view, R.id.guest_wifi_business, "field 'mBusiness'");
    viewBinding.businessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBusiness();
      }
    });
    view = finder.findRequiredView(source, R.id.guest_wifi_password, "field 'mPassword' and method 'onPassword'");
    target.mPassword = finder.castView(view, R.id.guest_wifi_password, "field 'mPassword'");
    viewBinding.passwordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPassword();
      }
    });
    return viewBinding;
  }

  /**
   * Hook that lets subclasses supply their own unbinder type; bind() always creates its unbinder
   * through it.
   */
  protected GuestWiFiActivity$$ViewBinder.ViewUnbinder<T> createUnbinder(T target) {
    return new GuestWiFiActivity$$ViewBinder.ViewUnbinder<T>(target);
  }

  /**
   * Holds the target and the four clickable views so their listeners can be removed on unbind.
   */
  protected static class ViewUnbinder<T extends GuestWiFiActivity> implements Unbinder {
    private T mTarget;
    View connectHistoryView;
    View snsView;
    View businessView;
    View passwordView;

    protected ViewUnbinder(T target) {
      mTarget = target;
    }

    @Override
    public final void unbind() {
      T target = mTarget;
      // A null target means unbind() has already run, so a second call fails at once instead of
      // touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      mTarget = null;
    }

    /**
     * Nulls each field that bind() set and removes the click listeners, so the views no longer
     * call back into the activity.
     */
    protected void unbindViews(T target) {
      target.mTitleBar = null;
      target.mIcon = null;
      target.mNumbers = null;
      connectHistoryView.setOnClickListener(null);
      target.mIconText = null;
      target.mLoading = null;
      target.mRetry = null;
      target.mSwitcher = null;
      snsView.setOnClickListener(null);
      target.mSns = null;
      businessView.setOnClickListener(null);
      target.mBusiness = null;
      passwordView.setOnClickListener(null);
      target.mPassword = null;
    }
  }
}
