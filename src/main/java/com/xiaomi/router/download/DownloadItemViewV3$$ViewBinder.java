/*
 * Binds the seven child views of a DownloadItemViewV3 by resource id into its package-visible
 * fields, and returns an unbinder that sets them back to null. bind looks up each id under source
 * through the Finder, checks the view against the field's type, and assigns it. The field
 * description passed with each lookup names the field in any failure message. The returned
 * ViewUnbinder keeps the target until unbind, which is allowed to run only once.
 */
package com.xiaomi.router.download;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class DownloadItemViewV3$$ViewBinder<T extends com.xiaomi.router.download.DownloadItemViewV3> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // Each pair first requires a view with the id, then castView checks it against the field's
    // declared type.
    view = (View) finder.findRequiredView(source, R.id.download_item_view_progressbar, "field 'progressbar'");
    target.progressbar = (com.xiaomi.router.common.widget.dialog.progress.CustomCircleProgressBar) finder.castView(view, R.id.download_item_view_progressbar, "field 'progressbar'");
    view = (View) finder.findRequiredView(source, R.id.download_item_view_status_icon, "field 'statusIcon'");
    target.statusIcon = (android.widget.ImageView) finder.castView(view, R.id.download_item_view_status_icon, "field 'statusIcon'");
    view = (View) finder.findRequiredView(source, R.id.download_item_view_name, "field 'name'");
    target.name = (android.widget.TextView) finder.castView(view, R.id.download_item_view_name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.download_item_view_status_label, "field 'statusLabel'");
    target.statusLabel = (android.widget.TextView) finder.castView(view, R.id.download_item_view_status_label, "field 'statusLabel'");
    view = (View) finder.findRequiredView(source, R.id.download_item_view_file_size, "field 'fileSize'");
    target.fileSize = (android.widget.TextView) finder.castView(view, R.id.download_item_view_file_size, "field 'fileSize'");
    view = (View) finder.findRequiredView(source, R.id.download_item_view_checkbox, "field 'checkbox'");
    target.checkbox = (android.widget.CheckBox) finder.castView(view, R.id.download_item_view_checkbox, "field 'checkbox'");
    // checkboxContainer is declared as a plain View, so the found view is assigned with no
    // castView step.
    view = (View) finder.findRequiredView(source, R.id.download_item_view_checkbox_container, "field 'checkboxContainer'");
    target.checkboxContainer = view;
    return unbinder;
  }

  /**
   * bind returns whatever this creates, so a subclass can override it to supply an unbinder that
   * clears more fields.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Holds the bound target so that unbind can clear its fields exactly once.
   */
  protected static class ViewUnbinder<T extends com.xiaomi.router.download.DownloadItemViewV3> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Fields are cleared before the reference is dropped, because clearFields needs the target.
      clearFields(target);
      this.target = null;
    }

    /**
     * Nulls every field that bind assigned, in the same set as bind.
     */
    protected void clearFields(T target) {
      target.progressbar = null;
      target.statusIcon = null;
      target.name = null;
      target.statusLabel = null;
      target.fileSize = null;
      target.checkbox = null;
      target.checkboxContainer = null;
    }

  }
  
}
