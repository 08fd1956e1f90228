/*
 * Fills the web view and title bar fields of XunleiWebviewActivity from the window's decor view
 * and nulls them again on unbind. No click listeners are set, so the binding keeps only the
 * activity.
 */
package com.xiaomi.router.download;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class XunleiWebviewActivity_ViewBinding implements Unbinder {
  private XunleiWebviewActivity target;

  @UiThread
  public XunleiWebviewActivity_ViewBinding(XunleiWebviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XunleiWebviewActivity_ViewBinding(XunleiWebviewActivity target, View source) {
    this.target = target;

    // Throws if the layout has no webview id or if the view at that id is not a WebView.
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XunleiWebviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;
    target.mTitleBar = null;
  }
}
