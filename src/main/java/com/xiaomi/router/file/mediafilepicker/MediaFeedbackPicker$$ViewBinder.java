/*
 * Binds a MediaFeedbackPicker's title text view and back button from its layout, sends the back
 * button's debounced clicks to the activity's onBackBtnClicked, and returns an unbinder that
 * undoes both. The unbinder keeps the target until its first unbind and then clears it, so a
 * second unbind throws IllegalStateException.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class MediaFeedbackPicker$$ViewBinder<T extends com.xiaomi.router.file.mediafilepicker.MediaFeedbackPicker> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    MediaFeedbackPicker$$ViewBinder.UnbinderImpl<T> unbinder = createUnbinder(target);
    target.mTitleView = finder.castView(finder.findRequiredView(source, R.id.module_a_2_back_title, "field 'mTitleView'"), R.id.module_a_2_back_title, "field 'mTitleView'");
    // The back button is stored on the unbinder rather than on the activity, so that unbindViews
    // can later remove its click listener.
    unbinder.backButton = finder.findRequiredView(source, R.id.module_a_2_back_btn, "method 'onBackBtnClicked'");
    unbinder.backButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClicked();
      }
    });
    return unbinder;
  }

  /**
   * This is protected, so a subclass binder can return its own UnbinderImpl subclass with more
   * views to clear.
   */
  protected MediaFeedbackPicker$$ViewBinder.UnbinderImpl<T> createUnbinder(T target) {
    return new MediaFeedbackPicker$$ViewBinder.UnbinderImpl<T>(target);
  }

  protected static class UnbinderImpl<T extends com.xiaomi.router.file.mediafilepicker.MediaFeedbackPicker> implements Unbinder {
    private T target;

    View backButton;

    protected UnbinderImpl(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      this.target = null;
    }

    protected void unbindViews(T target) {
      target.mTitleView = null;
      backButton.setOnClickListener(null);
    }
  }
}
