/*
 * Wires the manual-input fragment's SSID and password editors, password toggle, tip text and
 * finish button. Only the finish button gets a debounced listener, which calls onFinish. The
 * returned ManualInputBinding keeps that button view so unbind can detach its listener and null
 * all five fields, once only.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class MeshManualInputFragment$$ViewBinder<T extends MeshManualInputFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ManualInputBinding<T> binding = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.bootstrap_wifi_ssid_editor, "field 'mSsidEditor'");
    target.mSsidEditor = finder.castView(view, R.id.bootstrap_wifi_ssid_editor, "field 'mSsidEditor'");
    view = finder.findRequiredView(source, R.id.bootstrap_wifi_password_editor, "field 'mPasswordEditor'");
    target.mPasswordEditor = finder.castView(view, R.id.bootstrap_wifi_password_editor, "field 'mPasswordEditor'");
    view = finder.findRequiredView(source, R.id.bootstrap_wifi_password_toggle, "field 'mPasswordToggle'");
    target.mPasswordToggle = finder.castView(view, R.id.bootstrap_wifi_password_toggle, "field 'mPasswordToggle'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'mTip'");
    target.mTip = finder.castView(view, R.id.tv_tip, "field 'mTip'");
    // The description names both the field and onFinish, since this one view supplies the field
    // and the click target.
    view = finder.findRequiredView(source, R.id.bootstrap_wifi_button, "field 'mButton' and method 'onFinish'");
    target.mButton = finder.castView(view, R.id.bootstrap_wifi_button, "field 'mButton'");
    binding.buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onFinish reads the editors, so they must be bound before any tap can arrive. The order
        // of the lookups above ensures that.
        target.onFinish();
      }
    });
    return binding;
  }

  protected ManualInputBinding<T> createBinding(T target) {
    return new ManualInputBinding<T>(target);
  }

  protected static class ManualInputBinding<T extends MeshManualInputFragment> implements Unbinder {
    private T target;

    View buttonView;

    protected ManualInputBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mSsidEditor = null;
      target.mPasswordEditor = null;
      target.mPasswordToggle = null;
      target.mTip = null;
      // The listener is detached through the stored buttonView, which stays valid even after
      // target.mButton is nulled.
      buttonView.setOnClickListener(null);
      target.mButton = null;
    }
  }
}
