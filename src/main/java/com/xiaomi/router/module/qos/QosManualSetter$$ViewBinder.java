/*
 * Binds the two bandwidth EditText fields of a QosManualSetter from a view hierarchy and returns
 * an Unbinder that clears them again. bind looks up each required view by id through the Finder,
 * casts it and assigns it straight to the target's package-visible fields. The returned unbinder
 * keeps the target until unbind is called once.
 */
package com.xiaomi.router.module.qos;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class QosManualSetter$$ViewBinder<T extends QosManualSetter> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before the lookups and captures the target, so a subclass can
    // override createBindings to return its own unbinder.
    Unbinder_QosManualSetter_ViewBinding<T> unbinder = createBindings(target);
    target.uploadBandEdit = finder.castView(finder.findRequiredView(source, R.id.max_upload_band_edit, "field 'uploadBandEdit'"), R.id.max_upload_band_edit, "field 'uploadBandEdit'");
    target.downloadBandEdit = finder.castView(finder.findRequiredView(source, R.id.max_download_band_edit, "field 'downloadBandEdit'"), R.id.max_download_band_edit, "field 'downloadBandEdit'");
    return unbinder;
  }

  protected Unbinder_QosManualSetter_ViewBinding<T> createBindings(T target) {
    return new Unbinder_QosManualSetter_ViewBinding<T>(target);
  }

  protected static class Unbinder_QosManualSetter_ViewBinding<T extends QosManualSetter> implements Unbinder {
    private T target;

    protected Unbinder_QosManualSetter_ViewBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding is one-shot: the first call nulls target, so a second call fails here instead of
      // silently touching a released object.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Overridable hook that nulls exactly the fields bind assigned, so the target no longer holds
     * views from a discarded layout.
     */
    protected void unbind(T target) {
      target.uploadBandEdit = null;
      target.downloadBandEdit = null;
    }
  }
}
