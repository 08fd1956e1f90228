/*
 * Fills an InvitationViewHolder's icon and text fields from the row view and returns an Unbinder
 * that nulls them again. findRequiredView fails when an ID is missing, and castView converts the
 * view to the field's type. The returned binding keeps the target until unbind.
 */
package com.xiaomi.router.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class RouterListAdapter$InvitationViewHolder$$ViewBinder<T extends RouterListAdapter.InvitationViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    RouterListAdapter$InvitationViewHolder$$ViewBinder.InvitationViewHolderBinding<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.main_router_item_invitation_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.main_router_item_invitation_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.main_router_item_invitation_text, "field 'text'");
    target.text = finder.castView(view, R.id.main_router_item_invitation_text, "field 'text'");
    return unbinder;
  }

  protected InvitationViewHolderBinding<T> createUnbinder(T target) {
    return new InvitationViewHolderBinding<T>(target);
  }

  protected static class InvitationViewHolderBinding<T extends RouterListAdapter.InvitationViewHolder> implements Unbinder {
    private T target;

    protected InvitationViewHolderBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.icon = null;
      target.text = null;
    }
  }
}
