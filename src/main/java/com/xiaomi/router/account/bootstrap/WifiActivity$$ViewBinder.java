/*
 * Connects a WifiActivity to its views. bind fills thirteen view fields by id and routes changes
 * of the wifi6 and admin checkboxes to onWifi160CheckChanged and onCheckChanged. It also sends
 * debounced taps on the finish button to onFinish. It returns a WifiBindings that keeps the three
 * views carrying listeners, so unbind can detach them and null the fields. A second unbind throws
 * IllegalStateException.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class WifiActivity$$ViewBinder<T extends WifiActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    WifiBindings<T> bindings = createBinding(target);
    View view;
    // Each lookup also passes through the local view, but only the values from the three listener
    // lookups are used afterwards.
    target.mTitleBar = finder.castView(view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mInputContainer = finder.castView(view = finder.findRequiredView(source, R.id.bootstrap_wifi_input_container, "field 'mInputContainer'"), R.id.bootstrap_wifi_input_container, "field 'mInputContainer'");
    target.mWifi160 = finder.castView(view = finder.findRequiredView(source, R.id.wifi_160, "field 'mWifi160'"), R.id.wifi_160, "field 'mWifi160'");
    target.mSsidEditor = finder.castView(view = finder.findRequiredView(source, R.id.bootstrap_wifi_ssid_editor, "field 'mSsidEditor'"), R.id.bootstrap_wifi_ssid_editor, "field 'mSsidEditor'");
    target.mPasswordEditor = finder.castView(view = finder.findRequiredView(source, R.id.bootstrap_wifi_password_editor, "field 'mPasswordEditor'"), R.id.bootstrap_wifi_password_editor, "field 'mPasswordEditor'");
    target.mPasswordToggle = finder.castView(view = finder.findRequiredView(source, R.id.bootstrap_wifi_password_toggle, "field 'mPasswordToggle'"), R.id.bootstrap_wifi_password_toggle, "field 'mPasswordToggle'");
    // These two fields are plain View, so the found view is stored without castView.
    target.mSeparatorLine = view = finder.findRequiredView(source, R.id.bootstrap_wifi_separator_line, "field 'mSeparatorLine'");
    target.mAdminContainer = view = finder.findRequiredView(source, R.id.bootstrap_wifi_admin_container, "field 'mAdminContainer'");
    target.mAdminPasswordEditor = finder.castView(view = finder.findRequiredView(source, R.id.bootstrap_wifi_admin_password_editor, "field 'mAdminPasswordEditor'"), R.id.bootstrap_wifi_admin_password_editor, "field 'mAdminPasswordEditor'");
    target.mAdminPasswordToggle = finder.castView(view = finder.findRequiredView(source, R.id.bootstrap_wifi_admin_password_toggle, "field 'mAdminPasswordToggle'"), R.id.bootstrap_wifi_admin_password_toggle, "field 'mAdminPasswordToggle'");
    // One lookup serves both the mWifi160Check field and its listener. The view is also kept in
    // bindings so clearFields can detach the listener.
    bindings.wifi160CheckView = view = finder.findRequiredView(source, R.id.bootstrap_wifi_wifi6_checkbox, "field 'mWifi160Check' and method 'onWifi160CheckChanged'");
    target.mWifi160Check = finder.castView(view, R.id.bootstrap_wifi_wifi6_checkbox, "field 'mWifi160Check'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Android calls this on every change of checked state, including changes made with
        // setChecked, not only on taps.
        target.onWifi160CheckChanged(isChecked);
      }
    });
    target.mError = finder.castView(view = finder.findRequiredView(source, R.id.bootstrap_wifi_error, "field 'mError'"), R.id.bootstrap_wifi_error, "field 'mError'");
    // The finish button is both the mButton field and the onFinish click target.
    bindings.finishButtonView = view = finder.findRequiredView(source, R.id.bootstrap_wifi_button, "field 'mButton' and method 'onFinish'");
    target.mButton = finder.castView(view, R.id.bootstrap_wifi_button, "field 'mButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinish();
      }
    });
    // The admin checkbox is bound only for its handler. The activity has no field for it, so
    // clearFields reaches it through bindings.
    bindings.adminCheckView = view = finder.findRequiredView(source, R.id.bootstrap_wifi_admin_checkbox, "method 'onCheckChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckChanged(isChecked);
      }
    });
    return bindings;
  }

  /**
   * A subclass binder can override this to return its own WifiBindings subclass.
   */
  protected WifiBindings<T> createBinding(T target) {
    return new WifiBindings<T>(target);
  }

  protected static class WifiBindings<T extends WifiActivity> implements Unbinder {
    View adminCheckView;
    View finishButtonView;
    View wifi160CheckView;
    private T target;

    protected WifiBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the target after clearing makes a repeated unbind fail at the null check instead
      // of touching the views again.
      this.target = null;
    }

    /**
     * Nulls the same fields bind set and removes the listeners of the three kept views. The
     * checkboxes are cast to CompoundButton to reach setOnCheckedChangeListener.
     */
    protected void clearFields(T target) {
      target.mTitleBar = null;
      target.mInputContainer = null;
      target.mWifi160 = null;
      target.mSsidEditor = null;
      target.mPasswordEditor = null;
      target.mPasswordToggle = null;
      target.mSeparatorLine = null;
      target.mAdminContainer = null;
      target.mAdminPasswordEditor = null;
      target.mAdminPasswordToggle = null;
      ((CompoundButton) wifi160CheckView).setOnCheckedChangeListener(null);
      target.mWifi160Check = null;
      target.mError = null;
      finishButtonView.setOnClickListener(null);
      target.mButton = null;
      ((CompoundButton) adminCheckView).setOnCheckedChangeListener(null);
    }
  }
}
