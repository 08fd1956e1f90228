/*
 * Binds the feedback picker's back-title text, routes back-button taps to onBackBtnClicked, and
 * reverses both on unbind. The back button has no activity field, so viewBackBtn is the only
 * reference used to detach its listener.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class MediaFeedbackPicker_ViewBinding implements Unbinder {
  private MediaFeedbackPicker target;

  private View viewBackBtn;

  @UiThread
  public MediaFeedbackPicker_ViewBinding(MediaFeedbackPicker target) {
    // Searches from the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaFeedbackPicker_ViewBinding(final MediaFeedbackPicker target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.module_a_2_back_title, "field 'mTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.module_a_2_back_btn, "method 'onBackBtnClicked'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, so the clicked view is dropped.
        target.onBackBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaFeedbackPicker target = this.target;
    // A second unbind throws, because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;

    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
