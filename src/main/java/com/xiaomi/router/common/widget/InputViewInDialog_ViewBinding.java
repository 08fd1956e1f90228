/*
 * Binds an edit text and a clear-button image inside a dialog input widget to its fields. unbind
 * nulls both fields and fails if called twice. This binding attaches no listener to either view.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class InputViewInDialog_ViewBinding implements Unbinder {
  private InputViewInDialog target;

  @UiThread
  public InputViewInDialog_ViewBinding(InputViewInDialog target) {
    this(target, target);
  }

  @CallSuper
  @Override
  public void unbind() {
    InputViewInDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditor = null;
    target.mClear = null;
  }

  @UiThread
  public InputViewInDialog_ViewBinding(InputViewInDialog target, View source) {
    this.target = target;

    // Both lookups start at the widget; a missing id, or a view under this id that is not an
    // EditText, throws IllegalStateException.
    target.mEditor = Utils.findRequiredViewAsType(source, R.id.common_input_view_in_dialog_editor, "field 'mEditor'", EditText.class);
    target.mClear = Utils.findRequiredViewAsType(source, R.id.common_input_view_in_dialog_clear, "field 'mClear'", ImageView.class);
  }
}
