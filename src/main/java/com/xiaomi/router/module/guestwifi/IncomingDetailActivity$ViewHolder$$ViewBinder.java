/*
 * Binds the four text views of one row of the incoming-detail list into an
 * IncomingDetailActivity.ViewHolder, and returns an unbinder that clears them. Each view is found
 * by resource id under the row view given as source, then cast to the field's type. createUnbinder
 * is an overridable hook. The unbinder holds the holder until unbind, which may be called only
 * once.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class IncomingDetailActivity$ViewHolder$$ViewBinder<T extends IncomingDetailActivity.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    // The Finder searches the source object, which for a holder is the inflated row view. Ids
    // therefore need to be unique only within one row layout.
    target.type = finder.castView(finder.findRequiredView(source, R.id.guest_wifi_wx_withdraw_detail_item_type, "field 'type'"), R.id.guest_wifi_wx_withdraw_detail_item_type, "field 'type'");
    target.source = finder.castView(finder.findRequiredView(source, R.id.guest_wifi_wx_withdraw_detail_item_source, "field 'source'"), R.id.guest_wifi_wx_withdraw_detail_item_source, "field 'source'");
    target.count = finder.castView(finder.findRequiredView(source, R.id.guest_wifi_wx_withdraw_detail_item_count, "field 'count'"), R.id.guest_wifi_wx_withdraw_detail_item_count, "field 'count'");
    target.date = finder.castView(finder.findRequiredView(source, R.id.guest_wifi_wx_withdraw_detail_item_date, "field 'date'"), R.id.guest_wifi_wx_withdraw_detail_item_date, "field 'date'");
    return unbinder;
  }

  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<T>(target);
  }

  protected static class ViewHolderUnbinder<T extends IncomingDetailActivity.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // After the first unbind the stored target is null, so repeating the call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);

      this.target = null;
    }

    protected void releaseViews(T target) {
      target.type = null;
      target.source = null;
      target.count = null;
      target.date = null;
    }
  }
}
