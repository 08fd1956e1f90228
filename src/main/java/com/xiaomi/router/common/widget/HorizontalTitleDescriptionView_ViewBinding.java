/*
 * Binds a title text view and a description text view inside a widget to its fields, searching
 * from the widget itself. unbind nulls both fields and throws if it has already been called.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class HorizontalTitleDescriptionView_ViewBinding implements Unbinder {
  private HorizontalTitleDescriptionView target;

  @UiThread
  public HorizontalTitleDescriptionView_ViewBinding(HorizontalTitleDescriptionView target) {
    this(target, target);
  }

  @CallSuper
  @Override
  public void unbind() {
    HorizontalTitleDescriptionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the widget must not use either field.
    target.titleView = null;
    target.descriptionView = null;
  }

  @UiThread
  public HorizontalTitleDescriptionView_ViewBinding(HorizontalTitleDescriptionView target,
      View source) {
    this.target = target;

    // The ids title and description must resolve inside this widget's own layout; a view found
    // under either id that is not a TextView throws here.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
  }
}
