/*
 * Binds the four views of the plugin web-page layout onto the activity's fields and returns an
 * unbinder that clears them again. bind looks each view up by id through the Finder, which fails
 * when a required view is missing. It then casts the view to the field's type and stores it on the
 * target.
 */
package com.xiaomi.router.toolbox.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class MpkToolActivity$$ViewBinder<T extends MpkToolActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, so a subclass that overrides createUnbinder can
    // supply its own clearViews for the same target.
    ViewUnbinder<T> viewBinding = createUnbinder(target);
    target.mWebView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.webview, "field 'mWebView'"), R.id.webview, "field 'mWebView'");
    target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mWebviewPlaceholder = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.webview_placeholder, "field 'mWebviewPlaceholder'"), R.id.webview_placeholder, "field 'mWebviewPlaceholder'");
    target.mProgressbar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progressbar, "field 'mProgressbar'"), R.id.progressbar, "field 'mProgressbar'");
    return viewBinding;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends MpkToolActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled right after clearing, so this check makes a second unbind call throw
      // IllegalStateException instead of silently repeating.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mWebView = null;
      target.mTitleBar = null;
      target.mWebviewPlaceholder = null;
      target.mProgressbar = null;
    }
  }
}
