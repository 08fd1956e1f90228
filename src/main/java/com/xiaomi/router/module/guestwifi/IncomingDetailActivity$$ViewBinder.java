/*
 * Binds the five views that IncomingDetailActivity's layout supplies into the activity's fields,
 * and returns an unbinder that clears them again. bind looks up each view by resource id through
 * the Finder, casts it to the field's type and assigns it. Creating the unbinder goes through
 * createUnbinder, a protected hook that a subclass can override to return its own unbinder. The
 * unbinder keeps the target until unbind is called, and unbind may run only once.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class IncomingDetailActivity$$ViewBinder<T extends IncomingDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder only records the target, so creating it before the lookups is harmless. If a
    // required view is missing, findRequiredView fails before any later field is assigned.
    IncomingDetailUnbinder<T> unbinder = createUnbinder(target);
    target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mLoadingView = finder.castView(finder.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'"), R.id.common_white_loading_view, "field 'mLoadingView'");
    target.mEmptyView = finder.castView(finder.findRequiredView(source, R.id.common_white_empty_view, "field 'mEmptyView'"), R.id.common_white_empty_view, "field 'mEmptyView'");
    target.mEmptyText = finder.castView(finder.findRequiredView(source, R.id.common_white_empty_text, "field 'mEmptyText'"), R.id.common_white_empty_text, "field 'mEmptyText'");
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.guest_wifi_wx_withdraw_detail_list, "field 'mListView'"), R.id.guest_wifi_wx_withdraw_detail_list, "field 'mListView'");
    return unbinder;
  }

  protected IncomingDetailUnbinder<T> createUnbinder(T target) {
    return new IncomingDetailUnbinder<T>(target);
  }

  protected static class IncomingDetailUnbinder<T extends IncomingDetailActivity> implements Unbinder {
    private T target;

    protected IncomingDetailUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // unbind nulls the stored target, so a second call lands here and throws instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);

      this.target = null;
    }

    /**
     * Protected so that a subclass unbinder can clear its extra fields and call this method for
     * the five shown here.
     */
    protected void releaseViews(T target) {
      target.mTitleBar = null;
      target.mLoadingView = null;
      target.mEmptyView = null;
      target.mEmptyText = null;
      target.mListView = null;
    }
  }
}
