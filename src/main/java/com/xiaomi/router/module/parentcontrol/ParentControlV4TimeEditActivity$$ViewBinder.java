/*
 * Connects the time edit screen's fields to views by resource id, and sends clicks on the
 * frequency and forbidden-content rows to onFrequency and onForbidden. bind assigns five fields
 * and keeps the two clickable views in the returned unbinder. unbind detaches both listeners and
 * nulls the fields, throwing if it runs a second time. Every lookup is required, so a layout
 * missing one of these ids fails during bind.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TimePicker;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ParentControlV4TimeEditActivity$$ViewBinder<T extends ParentControlV4TimeEditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // createUnbinder is a protected hook, so a subclass binder can supply an unbinder with more
    // release steps.
    TimeEditUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.mTitleBar = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    // The description names both the field and the method, so an error for a missing view shows
    // both uses.
    view = (View) finder.findRequiredView(source, R.id.time_frequency_tds, "field 'mFrequency' and method 'onFrequency'");
    target.mFrequency = finder.castView(view, R.id.time_frequency_tds, "field 'mFrequency'");
    // Stored so releaseViews can clear this view's listener without reading the target's field.
    unbinder.frequencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onFrequency();
      }
    });
    // Bound the same way as the frequency row: field, stored view and debounced click handler.
    view = (View) finder.findRequiredView(source, R.id.forbidden_content_tds, "field 'mForbiddenTds' and method 'onForbidden'");
    target.mForbiddenTds = finder.castView(view, R.id.forbidden_content_tds, "field 'mForbiddenTds'");
    unbinder.forbiddenView = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onForbidden();
      }
    });
    target.mStartTimePicker = finder.castView((View) finder.findRequiredView(source, R.id.start_time_picker, "field 'mStartTimePicker'"), R.id.start_time_picker, "field 'mStartTimePicker'");
    target.mEndTimePicker = finder.castView((View) finder.findRequiredView(source, R.id.end_time_picker, "field 'mEndTimePicker'"), R.id.end_time_picker, "field 'mEndTimePicker'");
    return unbinder;
  }

  protected TimeEditUnbinder<T> createUnbinder(T target) {
    return new TimeEditUnbinder<T>(target);
  }

  protected static class TimeEditUnbinder<T extends ParentControlV4TimeEditActivity> implements Unbinder {
    private T target;

    /**
     * The two views whose click listeners releaseViews must clear.
     */
    View frequencyView;

    View forbiddenView;

    protected TimeEditUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after release makes a second unbind throw instead of releasing twice.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.mTitleBar = null;
      // Each listener is cleared on the stored view before the matching field is nulled.
      frequencyView.setOnClickListener(null);
      target.mFrequency = null;
      forbiddenView.setOnClickListener(null);
      target.mForbiddenTds = null;
      target.mStartTimePicker = null;
      target.mEndTimePicker = null;
    }
  }
}
