/*
 * Fills a RouterViewHolder's five view fields from the row view, using the IDs in the holder's
 * BindView annotations, and returns an Unbinder that nulls them. Each lookup goes through
 * findRequiredView, so a missing ID fails at bind time, and castView converts the view to the
 * field type. The returned binding holds the target until unbind.
 */
package com.xiaomi.router.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class RouterListAdapter$RouterViewHolder$$ViewBinder<T extends RouterListAdapter.RouterViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    RouterListAdapter$RouterViewHolder$$ViewBinder.RouterViewHolderBinding<T> unbinder = createUnbinder(target);
    View view;
    // The field description string is passed along for the finder's error messages.
    view = finder.findRequiredView(source, R.id.main_router_item_indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.main_router_item_indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.main_router_item_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.main_router_item_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.main_router_item_name, "field 'name'");
    target.name = finder.castView(view, R.id.main_router_item_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.main_router_item_relay, "field 'relay'");
    target.relay = finder.castView(view, R.id.main_router_item_relay, "field 'relay'");
    view = finder.findRequiredView(source, R.id.main_router_item_invitation, "field 'invitation'");
    target.invitation = finder.castView(view, R.id.main_router_item_invitation, "field 'invitation'");
    return unbinder;
  }

  protected RouterViewHolderBinding<T> createUnbinder(T target) {
    return new RouterViewHolderBinding<T>(target);
  }

  protected static class RouterViewHolderBinding<T extends RouterListAdapter.RouterViewHolder> implements Unbinder {
    private T target;

    protected RouterViewHolderBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Allowed once only: target is nulled after clearFields, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls every field that bind assigned.
     */
    protected void clearFields(T target) {
      target.indicator = null;
      target.icon = null;
      target.name = null;
      target.relay = null;
      target.invitation = null;
    }
  }
}
