/*
 * Binds the upload and download bandwidth EditText fields of an input-confirm listener from a
 * given view when constructed, and clears them again when unbind is called.
 */
package com.xiaomi.router.module.qos;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class QosEntryActivity$OnInputConfirmListener_ViewBinding implements Unbinder {
  private QosEntryActivity.OnInputConfirmListener listenerTarget;

  @UiThread
  public QosEntryActivity$OnInputConfirmListener_ViewBinding(QosEntryActivity.OnInputConfirmListener target,
      View source) {
    this.listenerTarget = target;

    // Throws if the view with that id is missing or is not an EditText; the quoted field name only
    // appears in that error message.
    target.uploadEditor = Utils.findRequiredViewAsType(source, R.id.bandwidth_upload_editor, "field 'uploadEditor'", EditText.class);
    target.downloadEditor = Utils.findRequiredViewAsType(source, R.id.bandwidth_download_editor, "field 'downloadEditor'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QosEntryActivity.OnInputConfirmListener target = this.listenerTarget;
    // A second unbind fails here, because the first one sets the stored target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.listenerTarget = null;

    target.uploadEditor = null;
    target.downloadEditor = null;
  }
}
