/*
 * Binds the three views of one shop list row to a ViewHolder by id lookup and cast. It returns an
 * unbinder that later nulls those same fields. No listeners are attached here, so unbinding only
 * drops view references. A second unbind throws because the target reference is cleared after the
 * first.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class GuestWiFiBusinessSelectActivity$ViewHolder$$ViewBinder<T extends GuestWiFiBusinessSelectActivity.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.guest_wifi_business_select_item_title, "field 'title'");
    // The description string names the field the finder reports on if this view is absent or of
    // another type.
    target.title = (TextView) finder.castView(view, R.id.guest_wifi_business_select_item_title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.guest_wifi_business_select_item_description, "field 'description'");
    target.description = (TextView) finder.castView(view, R.id.guest_wifi_business_select_item_description, "field 'description'");
    view = (View) finder.findRequiredView(source, R.id.guest_wifi_business_select_item_more, "field 'more'");
    target.more = (ImageView) finder.castView(view, R.id.guest_wifi_business_select_item_more, "field 'more'");
    return unbinder;
  }

  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<T>(target);
  }

  protected static class ViewHolderUnbinder<T extends GuestWiFiBusinessSelectActivity.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(this.target);
      this.target = null;
    }

    /**
     * Only the view references are cleared; the holder object itself is left in place.
     */
    protected void clearFields(T target) {
      target.title = null;
      target.description = null;
      target.more = null;
    }
  }
}
