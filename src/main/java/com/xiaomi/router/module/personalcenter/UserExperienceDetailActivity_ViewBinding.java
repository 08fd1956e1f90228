/*
 * Looks up the detail screen's title bar, text view and WebView under a root view and stores them
 * in the activity's fields. unbind nulls those fields again. No click handlers are attached, so
 * unbinding only clears references.
 */
package com.xiaomi.router.module.personalcenter;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class UserExperienceDetailActivity_ViewBinding implements Unbinder {
  private UserExperienceDetailActivity target;

  @UiThread
  public UserExperienceDetailActivity_ViewBinding(UserExperienceDetailActivity target) {
    // Searches from the window's decor view, so the layout must be inflated before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserExperienceDetailActivity_ViewBinding(UserExperienceDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'mDetail'", TextView.class);
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserExperienceDetailActivity target = this.target;
    // target doubles as the "already unbound" flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mDetail = null;
    target.mWebview = null;
  }
}
