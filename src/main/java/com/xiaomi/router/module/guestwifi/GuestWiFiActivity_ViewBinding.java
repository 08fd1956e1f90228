/*
 * Binds the main guest Wi‑Fi screen into GuestWiFiActivity's fields: title bar, status icon and
 * count, loading and retry texts, the on/off switcher, and three option rows. Four views also get
 * click handlers. The icon text calls onConnectHistory, and the SNS, business and password rows
 * call onSns, onBusiness and onPassword. Each clickable view is kept in its own field so that
 * unbind can detach the listeners after clearing the activity's fields. unbind may run only once.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleDescriptionCheckerAndMore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class GuestWiFiActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the unbind guard checks for its null state.
   */
  private GuestWiFiActivity target;

  /**
   * These four fields mirror the clickable views and exist only so that unbind can detach their
   * listeners.
   */
  private View iconTextView;
  private View snsView;
  private View businessView;
  private View passwordView;

  @UiThread
  public GuestWiFiActivity_ViewBinding(GuestWiFiActivity target) {
    // Lookups start at the decor view, so this constructor needs the content view to be set
    // already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuestWiFiActivity_ViewBinding(final GuestWiFiActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.guest_wifi_icon, "field 'mIcon'", ImageView.class);
    target.mNumbers = Utils.findRequiredViewAsType(source, R.id.guest_wifi_numbers, "field 'mNumbers'", TextView.class);
    // Found as a plain View first so that the same object fills the LinearLayout-typed field and
    // also takes the listener.
    view = Utils.findRequiredView(source, R.id.guest_wifi_icon_text, "field 'mIconText' and method 'onConnectHistory'");
    target.mIconText = Utils.castView(view, R.id.guest_wifi_icon_text, "field 'mIconText'", LinearLayout.class);
    iconTextView = view;
    // Each handler goes through the debouncing listener, which drops any click that arrives before
    // the main thread has run again after the previous click on a bound view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectHistory();
      }
    });
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.guest_wifi_loading, "field 'mLoading'", TextView.class);
    target.mRetry = Utils.findRequiredViewAsType(source, R.id.guest_wifi_retry, "field 'mRetry'", TextView.class);
    // No click binding is made for the switcher here.
    target.mSwitcher = Utils.findRequiredViewAsType(source, R.id.guest_wifi_switcher, "field 'mSwitcher'", TitleDescriptionAndSwitcher.class);
    // The three option rows share the TitleDescriptionCheckerAndMore type and differ only in id
    // and handler.
    view = Utils.findRequiredView(source, R.id.guest_wifi_sns, "field 'mSns' and method 'onSns'");
    target.mSns = Utils.castView(view, R.id.guest_wifi_sns, "field 'mSns'", TitleDescriptionCheckerAndMore.class);
    snsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSns();
      }
    });
    view = Utils.findRequiredView(source, R.id.guest_wifi_business, "field 'mBusiness' and method 'onBusiness'");
    target.mBusiness = Utils.castView(view, R.id.guest_wifi_business, "field 'mBusiness'", TitleDescriptionCheckerAndMore.class);
    businessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBusiness();
      }
    });
    view = Utils.findRequiredView(source, R.id.guest_wifi_password, "field 'mPassword' and method 'onPassword'");
    target.mPassword = Utils.castView(view, R.id.guest_wifi_password, "field 'mPassword'", TitleDescriptionCheckerAndMore.class);
    passwordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuestWiFiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are reset, so a repeated call fails at the guard.
    this.target = null;

    target.mTitleBar = null;
    target.mIcon = null;
    target.mNumbers = null;
    target.mIconText = null;
    target.mLoading = null;
    target.mRetry = null;
    target.mSwitcher = null;
    target.mSns = null;
    target.mBusiness = null;
    target.mPassword = null;

    // Listeners are removed last; each anonymous listener captures the activity, so any listener
    // left in place would keep the activity reachable through its view.
    iconTextView.setOnClickListener(null);
    iconTextView = null;
    snsView.setOnClickListener(null);
    snsView = null;
    businessView.setOnClickListener(null);
    businessView = null;
    passwordView.setOnClickListener(null);
    passwordView = null;
  }
}
