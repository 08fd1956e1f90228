/*
 * Looks up the tool activity's web view, title bar, placeholder frame and progress bar in its
 * window, stores them in the activity's fields, and clears them on unbind. No listeners are set.
 */
package com.xiaomi.router.toolbox.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class MpkToolActivity_ViewBinding implements Unbinder {
  private MpkToolActivity target;

  @UiThread
  public MpkToolActivity_ViewBinding(MpkToolActivity target) {
      // Uses the window's decor view, so the content view must be set before binding or the
      // required lookups throw.
      this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MpkToolActivity_ViewBinding(MpkToolActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field if its id is missing or
        // the view is of another class.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mWebviewPlaceholder = Utils.findRequiredViewAsType(source, R.id.webview_placeholder, "field 'mWebviewPlaceholder'", FrameLayout.class);
        target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
    }

  @Override
  @CallSuper
  public void unbind() {
    MpkToolActivity target = this.target;
    // Guards against a second unbind, so the fields are cleared only once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mWebView = null;
    target.mTitleBar = null;
    target.mWebviewPlaceholder = null;
    target.mProgressbar = null;
  }
}
