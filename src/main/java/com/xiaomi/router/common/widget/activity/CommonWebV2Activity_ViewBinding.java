/*
 * Binds the title bar, web view and loading views of the second web activity, and releases them in
 * unbind. The layout is the same as in the first web activity except for the title bar type, and a
 * repeated unbind throws.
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
import com.xiaomi.router.common.widget.titlebar.TitleBarV2;

public class CommonWebV2Activity_ViewBinding implements Unbinder {
  private CommonWebV2Activity target;

  @UiThread
  public CommonWebV2Activity_ViewBinding(CommonWebV2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonWebV2Activity_ViewBinding(CommonWebV2Activity target, View source) {
    this.target = target;

    // The same title_bar id here must hold a TitleBarV2, so a layout that still places the older
    // TitleBar under it fails this cast.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarV2.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.common_web_view, "field 'mWebView'", WebView.class);
    target.mWebLoading = Utils.findRequiredViewAsType(source, R.id.common_web_loading, "field 'mWebLoading'", ProgressBar.class);
    // The view is left uncast, so any view type under this id is accepted.
    target.progressBar = Utils.findRequiredView(source, R.id.slowly_progress_bar_view, "field 'progressBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonWebV2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mWebView = null;
    target.mWebLoading = null;
    target.progressBar = null;
  }
}
