/*
 * Binds the feedback screen's view fields to views looked up by resource id in the given source,
 * and returns an unbinder that later clears them. bind finds each view as required, casts it to
 * the field's type and stores it on the target. For the add-picture image it also attaches a
 * debounced click that calls addImage and records that view on the bindings object. unbind uses
 * the record to remove the listener and then nulls every bound field. unbind works once; a second
 * call throws.
 */
package com.xiaomi.router.module.feedback;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class FeedbackInputActivity$$ViewBinder<T extends FeedbackInputActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The bindings object is created first so that the add-picture view can be recorded on it
    // during the lookups. It is made through a protected factory so a subclass can supply its own
    // bindings type.
    FeedbackInputBindings<T> bindings = createUnbinder(target);
    View view;
    // The description string names the field in the error ButterKnife raises when no view with
    // this id exists in the source.
    view = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = (TitleBar) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.title_bar_button, "field 'mCommitBtn'"), R.id.title_bar_button, "field 'mCommitBtn'");
    target.mCommitBtn = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'mContentEditText'"), R.id.content, "field 'mContentEditText'");
    target.mContentEditText = (EditText) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.upload_log_btn, "field 'mSendLogCB'"), R.id.upload_log_btn, "field 'mSendLogCB'");
    target.mSendLogCB = (CheckBox) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.feedback_pic_container, "field 'mFeedbackPicContainer'"), R.id.feedback_pic_container, "field 'mFeedbackPicContainer'");
    target.mFeedbackPicContainer = (LinearLayout) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.feedback_add_pic_framell, "field 'mFeedbackAddPicFramell'"), R.id.feedback_add_pic_framell, "field 'mFeedbackAddPicFramell'");
    target.mFeedbackAddPicFramell = (FrameLayout) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.feedback_add_pic, "field 'mFeedbackAddPic' and method 'addImage'"), R.id.feedback_add_pic, "field 'mFeedbackAddPic'");
    target.mFeedbackAddPic = (ImageView) view;
    // The view is kept here so clearFields can still remove its click listener after
    // target.mFeedbackAddPic has been nulled.
    bindings.addImageView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so one burst of
    // taps opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addImage();
      }
    });
    view = finder.castView((View) finder.findRequiredView(source, R.id.feedback_contact, "field 'mFeedbackContact'"), R.id.feedback_contact, "field 'mFeedbackContact'");
    target.mFeedbackContact = (EditText) view;
    return bindings;
  }

  protected FeedbackInputBindings<T> createUnbinder(T target) {
    return new FeedbackInputBindings<T>(target);
  }

  protected static class FeedbackInputBindings<T extends FeedbackInputActivity> implements Unbinder {
    /**
     * Nulled by unbind; a null value marks the bindings as already cleared.
     */
    private T target;

    View addImageView;

    protected FeedbackInputBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, which would otherwise write to fields of a target that is
      // no longer held.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mTitleBar = null;
      target.mCommitBtn = null;
      target.mContentEditText = null;
      target.mSendLogCB = null;
      target.mFeedbackPicContainer = null;
      target.mFeedbackAddPicFramell = null;
      // The listener is removed through the stored view rather than the target field, which is
      // nulled on the next line.
      addImageView.setOnClickListener(null);
      target.mFeedbackAddPic = null;
      target.mFeedbackContact = null;
    }
  }
}
