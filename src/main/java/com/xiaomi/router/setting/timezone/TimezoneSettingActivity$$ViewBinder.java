/*
 * Binds the timezone settings screen's title bar and three setting rows to the activity's fields
 * from a view source. It also wires each of the three rows to a click handler on the activity
 * through a debouncing listener. bind returns a Bindings object that records the clickable views,
 * and its unbind clears the listeners and the fields. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.xiaomi.router.setting.timezone;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleStatusAndMore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class TimezoneSettingActivity$$ViewBinder<T extends TimezoneSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so each clickable view can be recorded for later listener removal;
    // createBinding is the hook a subclass can override to supply its own Bindings.
    Bindings<T> bindings = createBinding(target);
    View view;
    // findRequiredView fails when the id is absent, and the description string names the field in
    // that failure.
    target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.timezone_select, "field 'mSelect' and method 'onSelect'");
    target.mSelect = finder.castView(view, R.id.timezone_select, "field 'mSelect'");
    bindings.selectView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not run onSelect
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSelect();
      }
    });
    view = finder.findRequiredView(source, R.id.timezone_date_set, "field 'mDateSet' and method 'onDateSet'");
    target.mDateSet = finder.castView(view, R.id.timezone_date_set, "field 'mDateSet'");
    bindings.dateSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDateSet();
      }
    });
    view = finder.findRequiredView(source, R.id.timezone_time_set, "field 'mTimeSet' and method 'onTimeSet'");
    target.mTimeSet = finder.castView(view, R.id.timezone_time_set, "field 'mTimeSet'");
    bindings.timeSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTimeSet();
      }
    });
    return bindings;
  }

  protected Bindings<T> createBinding(T target) {
    return new Bindings<>(target);
  }

  protected static class Bindings<T extends TimezoneSettingActivity> implements Unbinder {
    /**
     * Null marks these bindings as already cleared, which is what unbind checks.
     */
    private T target;

    View selectView;

    View dateSetView;

    View timeSetView;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    /**
     * Dropping the listeners releases the anonymous classes' references to the target along with
     * the view fields.
     */
    protected void releaseViews(T target) {
      target.mTitleBar = null;
      selectView.setOnClickListener(null);
      target.mSelect = null;
      dateSetView.setOnClickListener(null);
      target.mDateSet = null;
      timeSetView.setOnClickListener(null);
      target.mTimeSet = null;
    }
  }
}
