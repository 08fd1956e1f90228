/*
 * Fills a BootstrapStartView's image and name fields from its own child views and makes the start
 * button call onStart. unbind nulls the fields and removes the listener, and a second unbind
 * throws.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class BootstrapStartView_ViewBinding implements Unbinder {
  private BootstrapStartView target;

  /**
   * The start button has no field in the target, so this reference is all unbind has to detach its
   * listener.
   */
  private View startButton;

  @UiThread
  public BootstrapStartView_ViewBinding(BootstrapStartView target) {
    // The view is its own lookup root.
    this(target, target);
  }

  @UiThread
  public BootstrapStartView_ViewBinding(final BootstrapStartView target, View source) {
    this.target = target;

    View view;
    target.mImage = Utils.findRequiredViewAsType(source, R.id.bootstrap_start_image, "field 'mImage'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.bootstrap_start_name, "field 'mName'", TextView.class);
    // A required lookup: if the id is missing, construction throws.
    view = Utils.findRequiredView(source, R.id.bootstrap_start_button, "method 'onStart'");
    startButton = view;
    // The debouncing listener suppresses rapid repeat taps on the start button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BootstrapStartView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mName = null;

    startButton.setOnClickListener(null);
    startButton = null;
  }
}
