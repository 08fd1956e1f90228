/*
 * Connects BusinessFeatureSettingActivity to its layout. bind looks up the title bar, the list and
 * the empty view by id, casts each one to its field type and stores it on the activity. It then
 * returns an unbinder that later clears those same three fields.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class BusinessFeatureSettingActivity$$ViewBinder<T extends BusinessFeatureSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup. findRequiredView throws if an id is missing from
    // the layout, and the quoted field name appears in its message.
    BusinessFeatureViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    // The empty view is stored as a plain View, so no cast is needed.
    target.mEmptyView = view;
    return unbinder;
  }

  protected BusinessFeatureViewUnbinder<T> createUnbinder(T target) {
    return new BusinessFeatureViewUnbinder<T>(target);
  }

  protected static class BusinessFeatureViewUnbinder<T extends BusinessFeatureSettingActivity> implements Unbinder {
    private T target;

    protected BusinessFeatureViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here, because target is nulled after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.mTitleBar = null;
      target.listview = null;
      target.mEmptyView = null;
    }
  }
}
