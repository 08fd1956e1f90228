/*
 * Binds a NickCompositor's five views from a root view supplied by the caller into its fields with
 * ButterKnife, and clears them again in unbind. No click handlers are wired here. Each lookup
 * throws if its id is absent under the root.
 */
package com.xiaomi.router.client;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TwoTextsPicker;

public class NickCompositor_ViewBinding implements Unbinder {
  private NickCompositor target;

  @UiThread
  public NickCompositor_ViewBinding(NickCompositor target, View source) {
    this.target = target;

    target.compositedText = Utils.findRequiredViewAsType(source, R.id.composited_text, "field 'compositedText'", EditText.class);
    // These three are stored as plain View without a cast, so any widget type at those ids is
    // accepted.
    target.inputPrompt = Utils.findRequiredView(source, R.id.input_prompt, "field 'inputPrompt'");
    target.inputHintIcon = Utils.findRequiredView(source, R.id.input_hint_icon, "field 'inputHintIcon'");
    target.clearText = Utils.findRequiredView(source, R.id.clear_text, "field 'clearText'");
    target.textsPicker = Utils.findRequiredViewAsType(source, R.id.two_text_picker, "field 'textsPicker'", TwoTextsPicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NickCompositor target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call fails the check above.
    this.target = null;

    target.compositedText = null;
    target.inputPrompt = null;
    target.inputHintIcon = null;
    target.clearText = null;
    target.textsPicker = null;
  }
}
