/*
 * Binds the five views of one invitation list row to an InvitationSettingActivity.ViewHolder, and
 * clears them again on unbind. ButterKnife.bind in the ViewHolder constructor runs this binder
 * with the row view as source, so each inflated row gets its icon, name, detail, status and delete
 * views resolved once. Each lookup goes through findRequiredView, which fails with the quoted
 * field name if the row layout lacks an id. castView then checks that the view has the declared
 * type.
 */
package com.xiaomi.router.account.invitation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;

public class InvitationSettingActivity$ViewHolder$$ViewBinder<T extends InvitationSettingActivity.ViewHolder>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    target.icon = (FakedCircularImageView) finder.castView((View) finder.findRequiredView(source, R.id.invitation_list_item_icon,
        "field 'icon'"), R.id.invitation_list_item_icon, "field 'icon'");
    target.name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.invitation_list_item_name, "field 'name'"),
        R.id.invitation_list_item_name, "field 'name'");
    target.detail = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.invitation_list_item_detail, "field 'detail'"),
        R.id.invitation_list_item_detail, "field 'detail'");
    target.status = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.invitation_list_item_status, "field 'status'"),
        R.id.invitation_list_item_status, "field 'status'");
    target.delete = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.invitation_list_item_delete, "field 'delete'"),
        R.id.invitation_list_item_delete, "field 'delete'");
    return unbinder;
  }

  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<>(target);
  }

  protected static class ViewHolderUnbinder<T extends InvitationSettingActivity.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind: target is nulled after the first call, so each unbinder
      // can run only once.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindFields(target);
      target = null;
    }

    /**
     * Must null exactly the fields bind sets; a field bound above but not cleared here would stay
     * referenced after unbind.
     */
    protected void unbindFields(T target) {
      target.icon = null;
      target.name = null;
      target.detail = null;
      target.status = null;
      target.delete = null;
    }
  }
}
