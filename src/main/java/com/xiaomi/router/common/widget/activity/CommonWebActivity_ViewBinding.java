/*
 * Binds the title bar, web view and loading views of the web activity, and clears them in unbind.
 * Every lookup is required, so a missing id or a wrong type throws during construction. unbind
 * nulls the same four fields once, and throws if it is called again.
 */
package com.xiaomi.router.common.widget.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class CommonWebActivity_ViewBinding implements Unbinder {
  private CommonWebActivity target;

  @UiThread
  public CommonWebActivity_ViewBinding(CommonWebActivity target) {
    // An Activity is not a View, so lookups start at the window's decor view, which holds the
    // activity's content. If binding runs before the content is set, the required views are
    // absent.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonWebActivity_ViewBinding(CommonWebActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.common_web_view, "field 'mWebView'", WebView.class);
    target.mWebLoading = Utils.findRequiredViewAsType(source, R.id.common_web_loading, "field 'mWebLoading'", ProgressBar.class);
    // progressBar is bound as a plain View with no cast, so this id accepts any view type.
    target.progressBar = Utils.findRequiredView(source, R.id.slowly_progress_bar_view, "field 'progressBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mWebView = null;
    target.mWebLoading = null;
    target.progressBar = null;
  }
}
