/*
 * Binds the five row views of a SelectTargetActivity.ViewHolder to their ids inside one inflated
 * list row, and returns an unbinder that nulls them again. Every view is required, so a row layout
 * that lacks any of these ids fails at bind time instead of leaving a null field. No listeners are
 * set, so undoing the bindings only clears fields.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class SelectTargetActivity$ViewHolder$$ViewBinder<T extends SelectTargetActivity.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);

    target.ssid = finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_select_router_item_ssid, "field 'ssid'"), R.id.bootstrap_select_router_item_ssid, "field 'ssid'");
    target.g5 = finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_select_router_item_5g, "field 'g5'"), R.id.bootstrap_select_router_item_5g, "field 'g5'");
    target.encryptMode = finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_select_router_item_encrypt_mode, "field 'encryptMode'"), R.id.bootstrap_select_router_item_encrypt_mode, "field 'encryptMode'");
    target.encryptImage = finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_select_router_item_encrypt_image, "field 'encryptImage'"), R.id.bootstrap_select_router_item_encrypt_image, "field 'encryptImage'");
    target.signal = finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_select_router_item_signal, "field 'signal'"), R.id.bootstrap_select_router_item_signal, "field 'signal'");
    // The unbinder holds only the target; unlike the activity binder, it records no views because
    // there are no listeners to remove.
    return unbinder;
  }

  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<T>(target);
  }

  protected static class ViewHolderUnbinder<T extends SelectTargetActivity.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing is allowed once; after target is set to null, any later unbind call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Sets each bound field back to null so the holder no longer refers to the row's views.
     */
    protected void clearFields(T target) {
      target.ssid = null;
      target.g5 = null;
      target.encryptMode = null;
      target.encryptImage = null;
      target.signal = null;
    }
  }
}
