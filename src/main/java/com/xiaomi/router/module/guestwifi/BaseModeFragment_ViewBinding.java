/*
 * Binds a fragment's guide view and description text into BaseModeFragment from the root view it
 * is given, and nulls both on unbind.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class BaseModeFragment_ViewBinding implements Unbinder {
  private BaseModeFragment target;

  @UiThread
  public BaseModeFragment_ViewBinding(BaseModeFragment target, View source) {
    this.target = target;

    // mGuide is kept as a plain View, so any widget type under that id is accepted; only the
    // description must be a TextView.
    target.mGuide = Utils.findRequiredView(source, R.id.guide, "field 'mGuide'");
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", android.widget.TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuide = null;
    target.mDescription = null;
  }
}
