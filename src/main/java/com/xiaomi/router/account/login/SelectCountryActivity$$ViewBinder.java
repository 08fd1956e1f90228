/*
 * Binds the country selector's title bar and list view into its activity and returns an unbinder
 * that nulls both. The binding can be released only once; a second unbind throws
 * IllegalStateException.
 */
package com.xiaomi.router.account.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class SelectCountryActivity$$ViewBinder<T extends SelectCountryActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // createBinding is a hook that a subclass can override to supply its own binding type.
    SelectCountryActivity$$ViewBinder.ActivityBinding<T> unbinder = createBinding(target);
    target.mTitleBar = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mListView = finder.castView((View) finder.findRequiredView(source, R.id.login_select_country_list, "field 'mListView'"), R.id.login_select_country_list, "field 'mListView'");
    return unbinder;
  }
  
  protected SelectCountryActivity$$ViewBinder.ActivityBinding<T> createBinding(T target) {
    return new SelectCountryActivity$$ViewBinder.ActivityBinding<>(target);
  }
  
  protected static class ActivityBinding<T extends SelectCountryActivity> implements Unbinder {
    private T target;
    
    protected ActivityBinding(T target) {
      this.target = target;
    }
    
    @Override
    public final void unbind() {
      T target = this.target;
      // target doubles as the bound flag: it is cleared after release, so a repeated unbind
      // reaches the throw below.
      if (target != null) {
        releaseViews(target);
        this.target = null;
        return;
      } 
      throw new IllegalStateException("Bindings already cleared.");
    }
    
    /**
     * Only nulls the fields, because this binder sets no listeners.
     */
    protected void releaseViews(T target) {
      target.mTitleBar = null;
      target.mListView = null;
    }
  }
}
