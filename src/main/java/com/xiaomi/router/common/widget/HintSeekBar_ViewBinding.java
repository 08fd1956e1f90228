/*
 * Binds a hint text view and a seek bar inside a widget to its fields, and unbind clears both.
 * Lookups start at the widget itself and throw if either view is missing or is of another type.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class HintSeekBar_ViewBinding implements Unbinder {
  private HintSeekBar target;

  @UiThread
  public HintSeekBar_ViewBinding(HintSeekBar target) {
    this(target, target);
  }

  @CallSuper
  @Override
  public void unbind() {
    HintSeekBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind fail at the check above.
    this.target = null;

    target.mHint = null;
    target.mSeekBar = null;
  }

  @UiThread
  public HintSeekBar_ViewBinding(HintSeekBar target, View source) {
    this.target = target;

    target.mHint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mHint'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", SeekBar.class);
  }
}
