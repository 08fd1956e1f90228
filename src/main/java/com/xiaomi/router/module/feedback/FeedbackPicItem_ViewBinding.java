/*
 * Binds the picture and delete-icon image views of a FeedbackPicItem into its fields and clears
 * them again on unbind.
 */
package com.xiaomi.router.module.feedback;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class FeedbackPicItem_ViewBinding implements Unbinder {
  private FeedbackPicItem target;

  @UiThread
  public FeedbackPicItem_ViewBinding(FeedbackPicItem target) {
    // The item is passed as its own source, so both ids are searched inside the item's own view
    // tree rather than a window.
    this(target, target);
  }

  @UiThread
  public FeedbackPicItem_ViewBinding(FeedbackPicItem target, View source) {
    this.target = target;

    target.mFeedbackPic = Utils.findRequiredViewAsType(source, R.id.feedback_pic, "field 'mFeedbackPic'", ImageView.class);
    target.mFeedbackPicDel = Utils.findRequiredViewAsType(source, R.id.feedback_pic_del, "field 'mFeedbackPicDel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackPicItem target = this.target;
    // A second unbind throws here, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedbackPic = null;
    target.mFeedbackPicDel = null;
  }
}
