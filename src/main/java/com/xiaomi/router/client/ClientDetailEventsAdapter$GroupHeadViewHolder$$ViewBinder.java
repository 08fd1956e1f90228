/*
 * Connects a group-head row holder to the three text views of its inflated layout and later
 * detaches them. bind looks each required view up by id in the source, stores it in the matching
 * holder field and returns a binding that keeps the holder. unbind on that binding nulls the same
 * three fields and drops the holder. createBinding is protected so a subclass can return its own
 * binding type.
 */
package com.xiaomi.router.client;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ClientDetailEventsAdapter$GroupHeadViewHolder$$ViewBinder<T extends ClientDetailEventsAdapter.GroupHeadViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    GroupHeadBinding<T> unbinder = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.time_date_day, "field 'timeDateDay'");
    target.timeDateDay = finder.findRequiredView(view, R.id.time_date_day, "field 'timeDateDay'");
    view = finder.findRequiredView(source, R.id.time_date_month_year, "field 'timeDateMonthYear'");
    target.timeDateMonthYear = finder.findRequiredView(view, R.id.time_date_month_year, "field 'timeDateMonthYear'");
    view = finder.findRequiredView(source, R.id.time_day, "field 'timeDay'");
    target.timeDay = finder.findRequiredView(view, R.id.time_day, "field 'timeDay'");
    return unbinder;
  }

  protected GroupHeadBinding<T> createBinding(T target) {
    return new GroupHeadBinding<>(target);
  }

  protected static class GroupHeadBinding<T extends ClientDetailEventsAdapter.GroupHeadViewHolder> implements Unbinder {
    private T target;

    protected GroupHeadBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails fast instead of clearing
      // the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.timeDateDay = null;
      target.timeDateMonthYear = null;
      target.timeDay = null;
    }
  }
}
