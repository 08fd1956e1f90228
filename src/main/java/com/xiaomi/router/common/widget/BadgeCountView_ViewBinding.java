/*
 * Binds the count text view inside a badge widget to its field and clears it on unbind. The widget
 * itself is the search root, so the view must be inside the widget's own layout.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class BadgeCountView_ViewBinding implements Unbinder {
  private BadgeCountView target;

  @UiThread
  public BadgeCountView_ViewBinding(BadgeCountView target) {
    // The widget is its own root, so the lookup searches only the widget's view tree.
    this(target, target);
  }

  @CallSuper
  @Override
  public void unbind() {
    BadgeCountView target = this.target;
    // Throws if unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountNumber = null;
  }

  @UiThread
  public BadgeCountView_ViewBinding(BadgeCountView target, View source) {
    this.target = target;

    target.mCountNumber = Utils.findRequiredViewAsType(source, R.id.ongoing_count, "field 'mCountNumber'", TextView.class);
  }
}
