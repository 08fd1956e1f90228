/*
 * Binds the title bar and list view of CommonDeviceSelectActivity by id and returns a holder whose
 * unbind clears both fields. Neither view gets a listener here, so unbind has no listeners to
 * remove.
 */
package com.xiaomi.router.client.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class CommonDeviceSelectActivity$$ViewBinder<T extends CommonDeviceSelectActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    SelectBindingHolder<T> holder = createHolder(target);
    // Both lookups fail at bind time, with the given description, if the layout lacks the id.
    target.mTitleBar = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mListView = finder.findRequiredView(source, R.id.single_choice_list_view, "field 'mListView'");
    return holder;
  }

  protected SelectBindingHolder<T> createHolder(T target) {
    return new SelectBindingHolder<T>(target);
  }

  protected static class SelectBindingHolder<T extends CommonDeviceSelectActivity> implements Unbinder {
    private T target;

    protected SelectBindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the holder was already unbound, and a second call fails instead of
      // clearing twice.
      if(target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mTitleBar = null;
      target.mListView = null;
    }
  }
}
