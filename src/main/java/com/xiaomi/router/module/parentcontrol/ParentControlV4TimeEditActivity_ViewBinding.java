/*
 * Wires ParentControlV4TimeEditActivity's title bar, frequency row, forbidden-content row and
 * start and end time pickers from the layout. The two rows get debounced listeners that call
 * onFrequency and onForbidden, and the pickers are bound without listeners. unbind nulls the
 * activity's fields first and then detaches both listeners through the views saved here, so it
 * works even if the activity has reassigned its fields.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TimePicker;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ParentControlV4TimeEditActivity_ViewBinding implements Unbinder {
  private ParentControlV4TimeEditActivity activity;

  /**
   * The frequency and forbidden views are saved here because they are the only ones with listeners
   * to detach in unbind.
   */
  private View frequencyView;

  private View forbiddenView;

  @UiThread
  public ParentControlV4TimeEditActivity_ViewBinding(ParentControlV4TimeEditActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParentControlV4TimeEditActivity_ViewBinding(final ParentControlV4TimeEditActivity activity, View source) {
    this.activity = activity;

    activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    View view;
    // The view is fetched untyped first, so the same reference can be cast into mFrequency and
    // also kept for unbind.
    view = Utils.findRequiredView(source, R.id.time_frequency_tds, "field 'mFrequency' and method 'onFrequency'");
    activity.mFrequency = Utils.castView(view, R.id.time_frequency_tds, "field 'mFrequency'", TitleDescriptionStatusAndMore.class);
    frequencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onFrequency();
      }
    });
    view = Utils.findRequiredView(source, R.id.forbidden_content_tds, "field 'mForbiddenTds' and method 'onForbidden'");
    activity.mForbiddenTds = Utils.castView(view, R.id.forbidden_content_tds, "field 'mForbiddenTds'", TitleDescriptionStatusAndMore.class);
    forbiddenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onForbidden();
      }
    });
    activity.mStartTimePicker = Utils.findRequiredViewAsType(source, R.id.start_time_picker, "field 'mStartTimePicker'", TimePicker.class);
    activity.mEndTimePicker = Utils.findRequiredViewAsType(source, R.id.end_time_picker, "field 'mEndTimePicker'", TimePicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentControlV4TimeEditActivity target = activity;
    // Guards against a double unbind, since the activity field is the only record of whether the
    // bindings are live.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mTitleBar = null;
    target.mFrequency = null;
    target.mForbiddenTds = null;
    target.mStartTimePicker = null;
    target.mEndTimePicker = null;

    frequencyView.setOnClickListener(null);
    frequencyView = null;
    forbiddenView.setOnClickListener(null);
    forbiddenView = null;
  }
}
