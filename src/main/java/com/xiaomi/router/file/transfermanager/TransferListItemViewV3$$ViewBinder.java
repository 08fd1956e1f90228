/*
 * Wires the item view's layout children into its fields and clears them again. bind looks up each
 * required view by id in source, casts it to the field's type and assigns it, then returns an
 * unbinder made by createUnbinder. Calling unbind on that unbinder once nulls every field that
 * bind set.
 */
package com.xiaomi.router.file.transfermanager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class TransferListItemViewV3$$ViewBinder<T extends TransferListItemViewV3> implements ViewBinder<T> {
  @Override
    public Unbinder bind(final Finder finder, final T target, Object source){
    // Made through the overridable createUnbinder, so a subclass can return its own unbinder type
    // with extra fields to clear.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the quoted field text when the id is missing from source, and
    // castView checks the found view against the field's type; mCheckboxContainer is a plain View,
    // so it needs no cast.
    target.mProgressbar=finder.castView(finder.findRequiredView(source, R.id.transfer_item_view_progressbar, "field 'mProgressbar'"), R.id.transfer_item_view_progressbar, "field 'mProgressbar'");
    target.mStatusIcon=finder.castView(finder.findRequiredView(source, R.id.transfer_item_view_status_icon, "field 'mStatusIcon'"), R.id.transfer_item_view_status_icon, "field 'mStatusIcon'");
    target.mStatusView=finder.castView(finder.findRequiredView(source, R.id.transfer_item_view_status_view, "field 'mStatusView'"), R.id.transfer_item_view_status_view, "field 'mStatusView'");
    target.mName=finder.castView(finder.findRequiredView(source, R.id.transfer_item_view_name, "field 'mName'"), R.id.transfer_item_view_name, "field 'mName'");
    target.mStatusLabel1=finder.castView(finder.findRequiredView(source, R.id.transfer_item_view_status_label1, "field 'mStatusLabel1'"), R.id.transfer_item_view_status_label1, "field 'mStatusLabel1'");
    target.mStatusLabel2=finder.castView(finder.findRequiredView(source, R.id.transfer_item_view_status_label2, "field 'mStatusLabel2'"), R.id.transfer_item_view_status_label2, "field 'mStatusLabel2'");
    target.mCheckbox=finder.castView(finder.findRequiredView(source, R.id.transfer_item_view_checkbox, "field 'mCheckbox'"), R.id.transfer_item_view_checkbox, "field 'mCheckbox'");
    target.mCheckboxContainer=finder.findRequiredView(source, R.id.transfer_item_view_checkbox_container, "field 'mCheckboxContainer'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends TransferListItemViewV3> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind, or one after the fields are cleared, throws instead of being silently
      // ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference frees the target and marks these bindings as spent for the check
      // above.
      this.target = null;
    }

    /**
     * Must null the same eight fields that bind assigns; a field added to bind but not here would
     * keep its view after unbind.
     */
    protected void clearFields(T target) {
      target.mProgressbar=null;
      target.mStatusIcon=null;
      target.mStatusView=null;
      target.mName=null;
      target.mStatusLabel1=null;
      target.mStatusLabel2=null;
      target.mCheckbox=null;
      target.mCheckboxContainer=null;
    }
  }
}
