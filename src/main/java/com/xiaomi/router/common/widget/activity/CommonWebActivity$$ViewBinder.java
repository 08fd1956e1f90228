/*
 * Binds the four annotated views of a CommonWebActivity by looking up each id in the given source
 * and storing it in the matching target field, then returns an unbinder that holds the target. The
 * unbinder nulls those same four fields once, and a second call to unbind throws because the held
 * target has already been cleared.
 */
package com.xiaomi.router.common.widget.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class CommonWebActivity$$ViewBinder<T extends CommonWebActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    BindingUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = (TitleBar) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.common_web_view, "field 'mWebView'"), R.id.common_web_view, "field 'mWebView'");
    target.mWebView = (WebView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.common_web_loading, "field 'mWebLoading'"), R.id.common_web_loading, "field 'mWebLoading'");
    target.mWebLoading = (ProgressBar) view;
    // progressBar is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.slowly_progress_bar_view, "field 'progressBar'");
    target.progressBar = view;
    return viewBinding;
  }

  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<T>(target);
  }

  protected static class BindingUnbinder<T extends CommonWebActivity> implements Unbinder {
    private T target;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null at the end of each unbind, which is how a repeated call is detected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mTitleBar = null;
      target.mWebView = null;
      target.mWebLoading = null;
      target.progressBar = null;
    }
  }
}
