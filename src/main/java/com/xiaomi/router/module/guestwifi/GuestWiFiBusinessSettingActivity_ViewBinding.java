/*
 * Binds the business-mode setting screen's title bar, SSID input and shop label into
 * GuestWiFiBusinessSettingActivity, and wires three buttons to onShopSelect, onSave and onUnbind.
 * The buttons get listeners but no fields, so the three saved view references are the only way
 * unbind can reach them. unbind works once: it clears target, nulls the three fields and removes
 * each listener.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class GuestWiFiBusinessSettingActivity_ViewBinding implements Unbinder {
  private GuestWiFiBusinessSettingActivity target;

  /**
   * These hold only the clickable views; none of them is exposed to the activity.
   */
  private View shopSelectView;
  private View saveView;
  private View unbindView;

  @UiThread
  public GuestWiFiBusinessSettingActivity_ViewBinding(GuestWiFiBusinessSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuestWiFiBusinessSettingActivity_ViewBinding(
      final GuestWiFiBusinessSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mSsid = Utils.findRequiredViewAsType(source, R.id.guest_wifi_business_mode_ssid, "field 'mSsid'", EditText.class);
    target.mShop = Utils.findRequiredViewAsType(source, R.id.guest_wifi_business_mode_shop, "field 'mShop'", TextView.class);
    // The description names only the method, because this view is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.guest_wifi_business_mode_shop_select, "method 'onShopSelect'");
    shopSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShopSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.guest_wifi_business_setting_save_button, "method 'onSave'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    // onUnbind is a handler on the activity and is distinct from this class's unbind, which
    // releases the bindings.
    view = Utils.findRequiredView(source, R.id.guest_wifi_business_setting_unbind_button, "method 'onUnbind'");
    unbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnbind();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuestWiFiBusinessSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later call throw at the guard.
    this.target = null;

    target.mTitleBar = null;
    target.mSsid = null;
    target.mShop = null;

    // Without these removals each button could still call back into the activity after unbind,
    // because every listener captures it.
    shopSelectView.setOnClickListener(null);
    shopSelectView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    unbindView.setOnClickListener(null);
    unbindView = null;
  }
}
