/*
 * Connects a weekly-report row holder to its message and time-span text views and later detaches
 * them. bind looks both views up by id in the source, assigns them to the holder and returns a
 * binding that keeps the holder. unbind nulls both fields and clears the holder, and calling it
 * twice throws IllegalStateException.
 */
package com.xiaomi.router.client;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ClientDetailEventsAdapter$WeekViewHolder$$ViewBinder<T extends ClientDetailEventsAdapter.WeekViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    WeekBinding<T> unbinder = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.week_message, "field 'message'");
    target.message = finder.findRequiredView(view, R.id.week_message, "field 'message'");
    view = finder.findRequiredView(source, R.id.week_report_span, "field 'timeSpan'");
    target.timeSpan = finder.findRequiredView(view, R.id.week_report_span, "field 'timeSpan'");
    return unbinder;
  }

  protected WeekBinding<T> createBinding(T target) {
    return new WeekBinding<>(target);
  }

  protected static class WeekBinding<T extends ClientDetailEventsAdapter.WeekViewHolder> implements Unbinder {
    private T target;

    protected WeekBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Guards against a second unbind; the target is nulled below only after its fields are
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.message = null;
      target.timeSpan = null;
    }
  }
}
