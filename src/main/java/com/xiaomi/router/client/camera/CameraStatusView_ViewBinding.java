/*
 * Binds a CameraStatusView's text, two progress bars and action button into its fields with
 * ButterKnife, and forwards debounced button clicks to onButtonClick. unbind reverses this once
 * and throws on a second call.
 */
package com.xiaomi.router.client.camera;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class CameraStatusView_ViewBinding implements Unbinder {
  private CameraStatusView target;

  private View buttonView;

  @UiThread
  public CameraStatusView_ViewBinding(CameraStatusView target) {
    // The view is its own lookup root, so the ids must belong to this view or its descendants,
    // which must be in place before binding.
    this(target, target);
  }

  @UiThread
  public CameraStatusView_ViewBinding(final CameraStatusView target, View source) {
    this.target = target;

    View view;
    target.mText = Utils.findRequiredViewAsType(source, R.id.camera_status_text, "field 'mText'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.camera_status_progress, "field 'mProgress'", ProgressBar.class);
    // The button is both a field and a click target, so it is fetched once and cast separately; a
    // non-TextView at that id makes castView throw naming 'mButton'.
    view = Utils.findRequiredView(source, R.id.camera_status_button, "field 'mButton' and method 'onButtonClick'");
    target.mButton = Utils.castView(view, R.id.camera_status_button, "field 'mButton'", TextView.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick();
      }
    });
    target.mWaiting = Utils.findRequiredViewAsType(source, R.id.camera_status_waiting, "field 'mWaiting'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraStatusView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mProgress = null;
    target.mButton = null;
    target.mWaiting = null;

    // Removing the listener releases the captured target from the button.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
