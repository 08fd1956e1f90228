/*
 * Binds an image and three text views (title, description, tip) inside a widget to its fields, and
 * unbind nulls all four once. Each lookup starts at the widget and throws if its id is absent or
 * the view is not of the stated type. The layout must therefore contain all four ids before this
 * constructor runs.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class ImageAndTextView_ViewBinding implements Unbinder {
  private ImageAndTextView target;

  @UiThread
  public ImageAndTextView_ViewBinding(ImageAndTextView target) {
    this(target, target);
  }

  @CallSuper
  @Override
  public void unbind() {
    ImageAndTextView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mTip = null;
  }

  @UiThread
  public ImageAndTextView_ViewBinding(ImageAndTextView target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'mDescription'", TextView.class);
    // None of the four views is optional; a layout without text_tip fails here even if the other
    // three are found.
    target.mTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'mTip'", TextView.class);
  }
}
