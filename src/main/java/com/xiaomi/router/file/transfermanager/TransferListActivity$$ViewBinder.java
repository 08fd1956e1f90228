/*
 * Looks up the two action-bar views in the layout by id and assigns them to the activity's
 * package-visible fields. It returns an unbinder that nulls those fields again. The unbinder holds
 * its own reference to the activity and drops it on the first unbind, so a second unbind call
 * throws instead of clearing again.
 */
package com.xiaomi.router.file.transfermanager;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;

public class TransferListActivity$$ViewBinder<T extends TransferListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    BindingUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent from the layout, and castView checks the view's
    // type; the quoted field name only labels those failure messages.
    target.mActionBarTop = (ActionBarEditTop) finder.castView((View) finder.findRequiredView(source, R.id.remote_download_action_bar, "field 'mActionBarTop'"), R.id.remote_download_action_bar, "field 'mActionBarTop'");
    target.mActionBottomMenu = (ActionBarEditBottomMenu) finder.castView((View) finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBottomMenu'"), R.id.action_bar_menu, "field 'mActionBottomMenu'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply an unbinder that clears further fields.
   */
  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<>(target);
  }

  protected static class BindingUnbinder<T extends TransferListActivity> implements Unbinder {
    private T target;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled right after its fields are cleared, so this guard turns a repeated
      // unbind into an error.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mActionBarTop = null;
      target.mActionBottomMenu = null;
    }
  }
}
