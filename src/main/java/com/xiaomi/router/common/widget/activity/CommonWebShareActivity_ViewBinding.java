/*
 * Binds the title bar, the sharing web view, an empty-state text view and a progress view of the
 * share activity, and clears them in unbind. The lookups are required, and a second unbind throws
 * because the target is already nulled.
 */
package com.xiaomi.router.common.widget.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class CommonWebShareActivity_ViewBinding implements Unbinder {
  private CommonWebShareActivity target;

  @UiThread
  public CommonWebShareActivity_ViewBinding(CommonWebShareActivity target) {
    // Searching from the decor view covers everything the activity has placed in its window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonWebShareActivity_ViewBinding(CommonWebShareActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // This web view uses its own id, unlike the other web activities, which share common_web_view.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.common_web_share_view, "field 'mWebView'", WebView.class);
    // The empty view must be a TextView; any other type under this id makes the cast fail.
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", TextView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.slowly_progress_bar_view, "field 'progressBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonWebShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mWebView = null;
    target.mEmptyView = null;
    target.progressBar = null;
  }
}
