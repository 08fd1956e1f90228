/*
 * Binds one country row's checker image and name text into its ViewHolder and returns an unbinder
 * that nulls both. The ViewHolder constructor binds each row view once, when the row is first
 * inflated. Calling unbind a second time throws IllegalStateException.
 */
package com.xiaomi.router.account.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class SelectCountryActivity$ViewHolder$$ViewBinder<T extends SelectCountryActivity.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    SelectCountryActivity$ViewHolder$$ViewBinder.ViewHolderBinding<T> unbinder = createBinding(target);
    // Both ids must exist in the row layout; otherwise findRequiredView fails with the quoted
    // description.
    target.checker = finder.castView((View) finder.findRequiredView(source, R.id.login_select_country_item_checker, "field 'checker'"), R.id.login_select_country_item_checker, "field 'checker'");
    target.name = finder.castView((View) finder.findRequiredView(source, R.id.login_select_country_item_name, "field 'name'"), R.id.login_select_country_item_name, "field 'name'");
    return unbinder;
  }
  
  protected SelectCountryActivity$ViewHolder$$ViewBinder.ViewHolderBinding<T> createBinding(T target) {
    return new SelectCountryActivity$ViewHolder$$ViewBinder.ViewHolderBinding<>(target);
  }
  
  protected static class ViewHolderBinding<T extends SelectCountryActivity.ViewHolder> implements Unbinder {
    private T target;
    
    protected ViewHolderBinding(T target) {
      this.target = target;
    }
    
    @Override
    public final void unbind() {
      T target = this.target;
      // Clearing target after release makes the binding single-use, so the next call reaches the
      // throw.
      if (target != null) {
        releaseViews(target);
        this.target = null;
        return;
      } 
      throw new IllegalStateException("Bindings already cleared.");
    }
    
    protected void releaseViews(T target) {
      target.checker = null;
      target.name = null;
    }
  }
}
