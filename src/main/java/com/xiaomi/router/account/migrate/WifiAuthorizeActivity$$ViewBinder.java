/*
 * Binds WifiAuthorizeActivity's six views to their layout ids and returns an unbinder that nulls
 * them again. Each view is required and cast to its field's type, so a missing id or a wrong view
 * type fails at bind time. No listeners are set here; the activity attaches its own after binding.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class WifiAuthorizeActivity$$ViewBinder<T extends WifiAuthorizeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Made before the fields are filled; it keeps only the target because no listeners have to be
    // removed later.
    WifiAuthorizeUnbinder<T> unbinder = createUnbinder(target);

    target.mTitleBar = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mImage = finder.castView((View) finder.findRequiredView(source, R.id.migrate_wifi_authorize_image, "field 'mImage'"), R.id.migrate_wifi_authorize_image, "field 'mImage'");
    target.mDescription = finder.castView((View) finder.findRequiredView(source, R.id.migrate_wifi_authorize_description, "field 'mDescription'"), R.id.migrate_wifi_authorize_description, "field 'mDescription'");
    target.mEditor = finder.castView((View) finder.findRequiredView(source, R.id.migrate_wifi_authorize_editor, "field 'mEditor'"), R.id.migrate_wifi_authorize_editor, "field 'mEditor'");
    target.mToggle = finder.castView((View) finder.findRequiredView(source, R.id.migrate_wifi_authorize_toggle, "field 'mToggle'"), R.id.migrate_wifi_authorize_toggle, "field 'mToggle'");
    target.mMultiButton = finder.castView((View) finder.findRequiredView(source, R.id.migrate_wifi_authorize_button, "field 'mMultiButton'"), R.id.migrate_wifi_authorize_button, "field 'mMultiButton'");
    // The caller keeps this unbinder, and calling unbind on it is how these view references get
    // released.
    return unbinder;
  }

  protected WifiAuthorizeUnbinder<T> createUnbinder(T target) {
    return new WifiAuthorizeUnbinder<T>(target);
  }

  protected static class WifiAuthorizeUnbinder<T extends WifiAuthorizeActivity> implements Unbinder {
    private T target;

    protected WifiAuthorizeUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because target has already been set to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Only nulls the six fields; the activity keeps anything it attached to the views itself.
     */
    protected void clearViews(T target) {
      target.mTitleBar = null;
      target.mImage = null;
      target.mDescription = null;
      target.mEditor = null;
      target.mToggle = null;
      target.mMultiButton = null;
    }
  }
}
