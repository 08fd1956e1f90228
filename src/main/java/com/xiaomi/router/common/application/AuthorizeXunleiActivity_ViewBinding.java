/*
 * Looks up four views in an activity's window and stores them in the activity's fields, then
 * clears them again on unbind. The one-argument constructor passes the window's decor view to the
 * two-argument constructor, which does all the lookups. unbind may run only once; after it, the
 * activity's view fields are null.
 */
package com.xiaomi.router.common.application;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class AuthorizeXunleiActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null so that a later call can be
   * detected.
   */
  private AuthorizeXunleiActivity target;

  @UiThread
  public AuthorizeXunleiActivity_ViewBinding(AuthorizeXunleiActivity target) {
    // The decor view is the root of the whole window, so any view in the activity's content layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    AuthorizeXunleiActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTitle = null;
    target.mProgressbar = null;
    target.mWebView = null;
  }

  @UiThread
  public AuthorizeXunleiActivity_ViewBinding(AuthorizeXunleiActivity target, View source) {
    this.target = target;

    // mBack is bound to the id title_bar_volume_switch; a missing view or a view that is not an
    // ImageView throws while binding.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.title_bar_volume_switch, "field 'mBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'mTitle'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.common_web_loading, "field 'mProgressbar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.common_web_view, "field 'mWebView'", WebView.class);
  }
}
