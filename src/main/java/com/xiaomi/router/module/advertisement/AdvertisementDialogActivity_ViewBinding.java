/*
 * Binds an advertisement dialog's WebView and close control to fields of
 * AdvertisementDialogActivity, and routes a debounced click on the close control to onClose().
 * unbind() clears both fields and detaches the listener, and may run only once.
 */
package com.xiaomi.router.module.advertisement;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class AdvertisementDialogActivity_ViewBinding implements Unbinder {
  private AdvertisementDialogActivity target;

  private View closeView;

  @UiThread
  public AdvertisementDialogActivity_ViewBinding(AdvertisementDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvertisementDialogActivity_ViewBinding(final AdvertisementDialogActivity target,
      View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.ad_webview, "field 'mWebView'", WebView.class);
    // The close control is accepted as any View type, so no cast check is applied; the same
    // instance is also kept in closeView for later listener removal.
    view = Utils.findRequiredView(source, R.id.ad_close_iv, "field 'mCloseView' and method 'onClose'");
    target.mCloseView = view;
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertisementDialogActivity target = this.target;
    // Calling unbind() again throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mCloseView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
