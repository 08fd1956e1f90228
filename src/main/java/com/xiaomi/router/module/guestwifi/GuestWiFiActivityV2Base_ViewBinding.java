/*
 * Base binding for the V2 guest Wi‑Fi activities: it hooks the return button to onReturn. The Rent
 * and V2 bindings extend it; they call this constructor first and this unbind last.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class GuestWiFiActivityV2Base_ViewBinding implements Unbinder {
  private GuestWiFiActivityV2Base target;

  /**
   * Only a listener is bound here and the activity gets no field for this view, so this reference
   * is the only way to detach it later.
   */
  private View returnView;

  @UiThread
  public GuestWiFiActivityV2Base_ViewBinding(GuestWiFiActivityV2Base target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuestWiFiActivityV2Base_ViewBinding(final GuestWiFiActivityV2Base target, View source) {
    this.target = target;

    View view;
    // The description names only the method because no field receives this view.
    view = Utils.findRequiredView(source, R.id.return_btn, "method 'onReturn'");
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReturn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Here the field itself is checked and cleared; subclasses reach this point after clearing
    // their own target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    returnView.setOnClickListener(null);
    returnView = null;
  }
}
