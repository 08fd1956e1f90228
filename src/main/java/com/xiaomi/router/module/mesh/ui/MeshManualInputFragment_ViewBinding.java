/*
 * Binds the SSID and password editors, the password toggle, the tip text and the confirm button of
 * a MeshManualInputFragment, and routes taps on the button to onFinish. unbind clears those five
 * fields and the button's listener, and throws if called a second time.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.xiaomi.router.R;

public class MeshManualInputFragment_ViewBinding implements Unbinder {
  private MeshManualInputFragment target;

  private View buttonView;

  @UiThread
  public MeshManualInputFragment_ViewBinding(final MeshManualInputFragment target, View source) {
    this.target = target;

    target.mSsidEditor = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bootstrap_wifi_ssid_editor, "field 'mSsidEditor'", EditText.class);
    target.mPasswordEditor = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bootstrap_wifi_password_editor, "field 'mPasswordEditor'", EditText.class);
    // The toggle is only stored; any link between it and the password editor is left to the
    // fragment.
    target.mPasswordToggle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bootstrap_wifi_password_toggle, "field 'mPasswordToggle'", ToggleButton.class);
    target.mTip = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTip'", TextView.class);
    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.bootstrap_wifi_button, "field 'mButton' and method 'onFinish'");
    target.mButton = butterknife.internal.Utils.castView(view, R.id.bootstrap_wifi_button, "field 'mButton'", TextView.class);
    buttonView = view;
    // The debouncing listener drops a second tap that lands before it re-enables, so a quick
    // double tap normally reaches onFinish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeshManualInputFragment target = this.target;
    // A repeated call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSsidEditor = null;
    target.mPasswordEditor = null;
    target.mPasswordToggle = null;
    target.mTip = null;
    target.mButton = null;

    // The button's listener captures target, so removing it stops the button from calling onFinish
    // after unbind.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
