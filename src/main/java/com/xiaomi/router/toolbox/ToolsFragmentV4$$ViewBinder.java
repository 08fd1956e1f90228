/*
 * Assigns the view fields of ToolsFragmentV4 from an inflated layout through ButterKnife's Finder,
 * and returns an Unbinder that sets those fields back to null. Each id is looked up as required,
 * so a layout missing one of these views fails at bind time instead of leaving a null field. The
 * quoted field names appear only in the error text for such failures.
 */
package com.xiaomi.router.toolbox;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ToolsFragmentV4$$ViewBinder<T extends ToolsFragmentV4> implements ViewBinder<T> {
  /**
   * Protected so that a subclass binder can return an unbinder that clears more fields.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    final ViewUnbinder<T> unbinder = createUnbinder(target);
    View view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    View view2 = (View) finder.findRequiredView(source, R.id.tool_common_tools_grid, "field 'mCommonToolsGrid'");
    target.mCommonToolsGrid = (GridView) finder.castView(view2, R.id.tool_common_tools_grid, "field 'mCommonToolsGrid'");
    View view3 = (View) finder.findRequiredView(source, R.id.tool_smart_life_tools_list, "field 'mSmartLifeToolsGrid'");
    target.mSmartLifeToolsGrid = (GridView) finder.castView(view3, R.id.tool_smart_life_tools_list, "field 'mSmartLifeToolsGrid'");
    View view4 = (View) finder.findRequiredView(source, R.id.tool_over_valued_service_layout, "field 'mOverValuedToolsLayout'");
    // The field is a plain View, so no cast is needed.
    target.mOverValuedToolsLayout = view4;
    View view5 = (View) finder.findRequiredView(source, R.id.tool_over_valued_service_list, "field 'mOverValuedToolsGrid'");
    target.mOverValuedToolsGrid = (GridView) finder.castView(view5, R.id.tool_over_valued_service_list, "field 'mOverValuedToolsGrid'");
    return unbinder;
  }

  protected static class ViewUnbinder<T extends ToolsFragmentV4> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws, because the first one drops the target reference.
      if (target == null) throw new java.lang.IllegalStateException("Bindings already cleared.");

      clearViews(target);
      target = null;
    }

    /**
     * Runs before the target reference is dropped; subclasses can override it to clear their own
     * fields.
     */
    protected void clearViews(T target) {
      target.mTitleBar = null;
      target.mCommonToolsGrid = null;
      target.mSmartLifeToolsGrid = null;
      target.mOverValuedToolsLayout = null;
      target.mOverValuedToolsGrid = null;
    }
  }
}
