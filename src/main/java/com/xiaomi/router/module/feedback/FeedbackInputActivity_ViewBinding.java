/*
 * Binds the feedback screen's widgets into FeedbackInputActivity's fields and routes taps on the
 * add-picture view to addImage; unbind reverses both. The one-argument constructor searches the
 * activity's decor view, so it must run after the content view is set. Every lookup is required,
 * so construction throws if an id is missing or a view has the wrong type. unbind can run only
 * once: it drops the target, nulls each field and detaches the click listener.
 */
package com.xiaomi.router.module.feedback;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class FeedbackInputActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; a null value here marks the binding as already cleared.
   */
  private FeedbackInputActivity target;

  /**
   * Kept apart from the activity's mFeedbackAddPic because unbind nulls that field before it
   * detaches the listener.
   */
  private View addPicView;

  @UiThread
  public FeedbackInputActivity_ViewBinding(FeedbackInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackInputActivity_ViewBinding(final FeedbackInputActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mCommitBtn = Utils.findRequiredViewAsType(source, R.id.title_bar_button, "field 'mCommitBtn'", TextView.class);
    target.mContentEditText = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentEditText'", EditText.class);
    target.mSendLogCB = Utils.findRequiredViewAsType(source, R.id.upload_log_btn, "field 'mSendLogCB'", CheckBox.class);
    target.mFeedbackPicContainer = Utils.findRequiredViewAsType(source, R.id.feedback_pic_container, "field 'mFeedbackPicContainer'", LinearLayout.class);
    target.mFeedbackAddPicFramell = Utils.findRequiredViewAsType(source, R.id.feedback_add_pic_framell, "field 'mFeedbackAddPicFramell'", FrameLayout.class);
    View view;
    // Found once as a plain View so that one instance fills the typed field and also takes the
    // listener; castView then throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.feedback_add_pic, "field 'mFeedbackAddPic' and method 'addImage'");
    target.mFeedbackAddPic = Utils.castView(view, R.id.feedback_add_pic, "field 'mFeedbackAddPic'", ImageView.class);
    addPicView = view;
    // The debouncing listener drops a click that arrives before the main thread has run again
    // after a previous click, so a quick double tap calls addImage only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addImage();
      }
    });
    target.mFeedbackContact = Utils.findRequiredViewAsType(source, R.id.feedback_contact, "field 'mFeedbackContact'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackInputActivity target = this.target;
    // target is cleared before the fields are reset, so a second call throws here instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mCommitBtn = null;
    target.mContentEditText = null;
    target.mSendLogCB = null;
    target.mFeedbackPicContainer = null;
    target.mFeedbackAddPicFramell = null;
    target.mFeedbackAddPic = null;
    target.mFeedbackContact = null;

    // Removing the listener drops the anonymous class's captured reference, so this view no longer
    // keeps the activity reachable.
    addPicView.setOnClickListener(null);
    addPicView = null;
  }
}
