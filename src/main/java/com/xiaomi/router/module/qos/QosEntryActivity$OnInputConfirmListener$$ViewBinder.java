/*
 * Binds the two bandwidth EditTexts of the manual bandwidth dialog into an OnInputConfirmListener.
 * bind looks up both required views by id, casts them and assigns them to the listener's fields.
 * The returned ListenerBindings can be unbound once, which nulls both fields; a second unbind
 * throws IllegalStateException.
 */
package com.xiaomi.router.module.qos;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class QosEntryActivity$OnInputConfirmListener$$ViewBinder<T extends QosEntryActivity.OnInputConfirmListener> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // No click listeners are attached here, so the holder keeps only the target.
    ListenerBindings<T> holder = createHolder(target);

    View view;
    view = finder.findRequiredView(source, R.id.bandwidth_upload_editor, "field 'uploadEditor'");
    target.uploadEditor = finder.castView(view, R.id.bandwidth_upload_editor, "field 'uploadEditor'");
    view = finder.findRequiredView(source, R.id.bandwidth_download_editor, "field 'downloadEditor'");
    target.downloadEditor = finder.castView(view, R.id.bandwidth_download_editor, "field 'downloadEditor'");
    return holder;
  }

  protected ListenerBindings<T> createHolder(T target) {
    return new ListenerBindings<T>(target);
  }

  protected static class ListenerBindings<T extends QosEntryActivity.OnInputConfirmListener> implements Unbinder {
    private T target;

    protected ListenerBindings(T target) {
      this.target = target;
    }

    /**
     * Uses the same once-only rule as the activity's holder: a null target means unbind has
     * already run.
     */
    @Override public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.uploadEditor = null;
      target.downloadEditor = null;
    }
  }
}
