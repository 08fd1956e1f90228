/*
 * Binds CommonWebShareActivity's title bar, web view, empty text and progress view by id into its
 * fields, and returns an unbinder that sets those fields back to null. findRequiredView fails when
 * an id is missing from the source, so the layout must contain all four views.
 */
package com.xiaomi.router.common.widget.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class CommonWebShareActivity$$ViewBinder<T extends CommonWebShareActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.common_web_share_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.common_web_share_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.slowly_progress_bar_view, "field 'progressBar'");
    // progressBar is declared as a plain View, so it is assigned without castView.
    target.progressBar = view;
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can supply its own unbinder.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends CommonWebShareActivity> implements Unbinder {
    private T activity;

    protected ViewUnbinder(T activity) {
      this.activity = activity;
    }

    @Override
    public final void unbind() {
      T activity = this.activity;
      // A second unbind throws, because the first one cleared the activity reference.
      if (activity == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(activity);
      this.activity = null;
    }

    protected void unbindViews(T activity) {
      activity.mTitleBar = null;
      activity.mWebView = null;
      activity.mEmptyView = null;
      activity.progressBar = null;
    }
  }
}
