/*
 * Puts the maximum upload and download bandwidth EditTexts into the setter's fields and clears
 * them on unbind. The setter has no window of its own here, so callers must pass the root view
 * that holds both ids.
 */
package com.xiaomi.router.module.qos;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class QosManualSetter_ViewBinding implements Unbinder {
  private QosManualSetter target;

  /**
   * The only constructor. source must already contain max_upload_band_edit and
   * max_download_band_edit, or the required lookups throw.
   */
  @UiThread
  public QosManualSetter_ViewBinding(QosManualSetter target, View source) {
    this.target = target;

    target.uploadBandEdit = Utils.findRequiredViewAsType(source, R.id.max_upload_band_edit, "field 'uploadBandEdit'", EditText.class);
    target.downloadBandEdit = Utils.findRequiredViewAsType(source, R.id.max_download_band_edit, "field 'downloadBandEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QosManualSetter target = this.target;
    // Unbinding twice throws, because target is nulled first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uploadBandEdit = null;
    target.downloadBandEdit = null;
  }
}
