/*
 * Wires the statistics screen's back button for Butter Knife. bind finds the required button by
 * id, remembers it in the unbinder, and sets a debouncing click listener that calls the target's
 * onBackClick. unbind removes that listener once and throws on a second call.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.xiaomi.router.R;

public class RouterStatisticsActivity$$ViewBinder<T extends RouterStatisticsActivity> implements butterknife.internal.ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    StatisticsUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.module_a_3_return_transparent_btn, "method 'onBackClick'");
    // Kept in the unbinder because the target has no field for this button, and clearListener
    // needs it later.
    unbinder.backButton = view;
    // The debouncing listener drops repeated clicks that come in quick succession, so onBackClick
    // is not called twice by a double tap.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    return unbinder;
  }

  protected StatisticsUnbinder<T> createUnbinder(T target) {
    return new StatisticsUnbinder<T>(target);
  }

  protected static class StatisticsUnbinder<T extends RouterStatisticsActivity> implements Unbinder {
    private T target;

    View backButton;

    protected StatisticsUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearListener(target);
      target = null;
    }

    /**
     * Only the listener is removed; the target is not given any view fields here, so there are
     * none to null.
     */
    protected void clearListener(T target) {
      backButton.setOnClickListener(null);
    }
  }
}
