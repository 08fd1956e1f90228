/*
 * Binds the three views of a ToolMarketActivity to its fields and returns an unbinder that clears
 * them again. bind looks each view up by id as a required view, casts the title bar and list to
 * their field types and stores the empty-state view as a plain View. createUnbinder is a hook that
 * a subclass can override to supply its own unbinder.
 */
package com.xiaomi.router.toolbox.view;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ToolMarketActivity$$ViewBinder<T extends ToolMarketActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup; if a required view is missing, findRequiredView
    // throws out of bind and no unbinder is returned.
    ToolMarketActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.tool_list, "field 'mToolList'");
    target.mToolList = finder.castView(view, R.id.tool_list, "field 'mToolList'");
    view = finder.findRequiredView(source, R.id.tool_market_empty_view, "field 'mToolMarketEmptyView'");
    // No cast is needed here because the field is declared as a plain View.
    target.mToolMarketEmptyView = view;
    return unbinder;
  }

  protected ToolMarketActivityUnbinder<T> createUnbinder(T target) {
    return new ToolMarketActivityUnbinder<>(target);
  }

  protected static class ToolMarketActivityUnbinder<T extends ToolMarketActivity> implements Unbinder {
    private T mActivity;

    protected ToolMarketActivityUnbinder(T activity) {
      mActivity = activity;
    }

    @Override
    public final void unbind() {
      // mActivity is nulled after the first unbind, so a second call throws instead of quietly
      // clearing the fields again.
      if (mActivity == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      releaseViews(mActivity);
      mActivity = null;
    }

    /**
     * Clears the same three fields that bind assigned.
     */
    protected void releaseViews(T activity) {
      activity.mTitleBar = null;
      activity.mToolList = null;
      activity.mToolMarketEmptyView = null;
    }
  }
}
