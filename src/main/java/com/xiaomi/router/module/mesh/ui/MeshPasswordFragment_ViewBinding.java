/*
 * Binds the MeshPasswordFragment layout: SSID and password inputs, an admin password section with
 * its own toggle, an error text and a confirm button. Taps on the button go to onFinish. Changes
 * to the admin check box go to onCheckChanged with the new checked state. The check box is bound
 * only for its listener, so the fragment has no field for it and this binding holds the only
 * reference needed to detach it. unbind nulls the nine view fields, removes both listeners and may
 * be called only once.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.xiaomi.router.R;

public class MeshPasswordFragment_ViewBinding implements Unbinder {
  private MeshPasswordFragment target;

  private View buttonView;

  /**
   * The only reference to the admin check box. The fragment has no field for it, so without this
   * field unbind could not remove its listener.
   */
  private View adminCheckbox;

  @UiThread
  public MeshPasswordFragment_ViewBinding(final MeshPasswordFragment target, View source) {
    this.target = target;

    target.mInputContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bootstrap_wifi_input_container, "field 'mInputContainer'", LinearLayout.class);
    target.mSsidEditor = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bootstrap_wifi_ssid_editor, "field 'mSsidEditor'", EditText.class);
    target.mPasswordEditor = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bootstrap_wifi_password_editor, "field 'mPasswordEditor'", EditText.class);
    target.mPasswordToggle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bootstrap_wifi_password_toggle, "field 'mPasswordToggle'", ToggleButton.class);
    // Bound as a plain View, so its layout type is not checked by this binding.
    target.mAdminContainer = butterknife.internal.Utils.findRequiredView(source, R.id.bootstrap_wifi_admin_container, "field 'mAdminContainer'");
    target.mAdminPasswordEditor = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bootstrap_wifi_admin_password_editor, "field 'mAdminPasswordEditor'", EditText.class);
    target.mAdminPasswordToggle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bootstrap_wifi_admin_password_toggle, "field 'mAdminPasswordToggle'", ToggleButton.class);
    target.mError = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bootstrap_wifi_error, "field 'mError'", TextView.class);
    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.bootstrap_wifi_button, "field 'mButton' and method 'onFinish'");
    target.mButton = butterknife.internal.Utils.castView(view, R.id.bootstrap_wifi_button, "field 'mButton'", TextView.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinish();
      }
    });
    // The description names only the method, so a missing id is reported against onCheckChanged.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.bootstrap_wifi_admin_checkbox, "method 'onCheckChanged'");
    adminCheckbox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView,
          boolean isChecked) {
        // Only isChecked is forwarded; the CompoundButton argument is ignored. The listener fires
        // on every change of checked state, including setChecked calls made in code.
        target.onCheckChanged(isChecked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeshPasswordFragment target = this.target;
    // Throws on a repeated unbind, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputContainer = null;
    target.mSsidEditor = null;
    target.mPasswordEditor = null;
    target.mPasswordToggle = null;
    target.mAdminContainer = null;
    target.mAdminPasswordEditor = null;
    target.mAdminPasswordToggle = null;
    target.mError = null;
    target.mButton = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
    ((CompoundButton) adminCheckbox).setOnCheckedChangeListener(null);
    // The view was cast back to CompoundButton above to clear its checked-change listener before
    // this reference is dropped.
    adminCheckbox = null;
  }
}
