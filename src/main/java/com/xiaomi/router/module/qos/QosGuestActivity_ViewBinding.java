/*
 * Binds the older guest QoS screen's title bar, status text, SeekBar slider and upload/download
 * texts to the activity's fields. unbind nulls all five. No clicks are routed here, so any slider
 * listener must be set by the activity itself.
 */
package com.xiaomi.router.module.qos;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class QosGuestActivity_ViewBinding implements Unbinder {
  private QosGuestActivity target;

  @UiThread
  public QosGuestActivity_ViewBinding(QosGuestActivity target) {
    // Starts from the decor view, so the layout must contain the qos_guest_* ids when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QosGuestActivity_ViewBinding(QosGuestActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.qos_guest_status, "field 'mStatus'", TextView.class);
    // Type-checked as SeekBar, so a different widget under qos_guest_slider throws with mSlider in
    // the message.
    target.mSlider = Utils.findRequiredViewAsType(source, R.id.qos_guest_slider, "field 'mSlider'", SeekBar.class);
    target.mUpload = Utils.findRequiredViewAsType(source, R.id.qos_guest_upload, "field 'mUpload'", TextView.class);
    target.mDownload = Utils.findRequiredViewAsType(source, R.id.qos_guest_download, "field 'mDownload'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QosGuestActivity target = this.target;
    // A cleared binding throws on a repeat unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mStatus = null;
    target.mSlider = null;
    target.mUpload = null;
    target.mDownload = null;
  }
}
