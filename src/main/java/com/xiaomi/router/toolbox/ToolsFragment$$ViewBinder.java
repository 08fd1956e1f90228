/*
 * Binds three views from the ToolsFragment layout into the fragment's fields and returns an
 * unbinder that clears them again. bind looks up each view by id through the Finder, passing the
 * field name for the error message, and casts the view to the field's type. The returned
 * ViewUnbinder holds the target until unbind is called.
 */
package com.xiaomi.router.toolbox;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ToolsFragment$$ViewBinder<T extends ToolsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.tool_system_tools, "field 'mSystemToolsGrid'");
    target.mSystemToolsGrid = finder.castView(view, R.id.tool_system_tools, "field 'mSystemToolsGrid'");
    view = finder.findRequiredView(source, R.id.title_bar_more, "field 'mTitleBarMore'");
    target.mTitleBarMore = finder.castView(view, R.id.title_bar_more, "field 'mTitleBarMore'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  /**
   * unbind can run once: the first call clears the fields and drops target, so a second call
   * throws IllegalStateException. clearViews is protected, so a subclass can override it to clear
   * further fields.
   */
  protected static class ViewUnbinder<T extends ToolsFragment> implements Unbinder {
    private T target;
    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mTitleBar = null;
      target.mSystemToolsGrid = null;
      target.mTitleBarMore = null;
    }
  }
}
