/*
 * Adds the PPPoE account editor, password editor and password toggle to the common WAN fragment
 * binding, after the superclass has bound the confirm button. None of these views gets a listener
 * here, so unbind only nulls the fields before delegating to the superclass.
 */
package com.xiaomi.router.setting.wan;

import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class PppoeFragment_ViewBinding extends WanSettingFragment_ViewBinding {
  private PppoeFragment target;

  @UiThread
  public PppoeFragment_ViewBinding(PppoeFragment target, View source) {
    super(target, source);
    this.target = target;

    target.mAccountEditor = Utils.findRequiredViewAsType(source, R.id.wan_pppoe_account_editor, "field 'mAccountEditor'", EditText.class);
    target.mPasswordEditor = Utils.findRequiredViewAsType(source, R.id.wan_pppoe_password_editor, "field 'mPasswordEditor'", EditText.class);
    target.mPasswordToggle = Utils.findRequiredViewAsType(source, R.id.wan_pppoe_password_toggle, "field 'mPasswordToggle'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    PppoeFragment target = this.target;
    // The check comes before super.unbind, so a repeated call throws here without touching the
    // superclass state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountEditor = null;
    target.mPasswordEditor = null;
    target.mPasswordToggle = null;

    super.unbind();
  }
}
