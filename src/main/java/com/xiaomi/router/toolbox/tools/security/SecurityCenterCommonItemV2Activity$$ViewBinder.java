/*
 * Looks up the six views of the security item detail screen by resource id, casts each to its
 * field's type and assigns it to the activity. No click listeners are attached, so the unbinder
 * needs only the activity in order to null those fields. Unbind may run once; a second call
 * throws.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.OvalSwitch;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SecurityCenterCommonItemV2Activity$$ViewBinder<T extends SecurityCenterCommonItemV2Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before the lookups. If a required view is missing, findRequiredView throws and no
    // unbinder is returned.
    CommonItemUnbinder<T> unbinder = createUnbinder(target);
    target.titleBar = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
    target.mIcon = finder.castView((View) finder.findRequiredView(source, R.id.icon, "field 'mIcon'"), R.id.icon, "field 'mIcon'");
    target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    target.mDes = finder.castView((View) finder.findRequiredView(source, R.id.des, "field 'mDes'"), R.id.des, "field 'mDes'");
    target.mDesMore = finder.castView((View) finder.findRequiredView(source, R.id.des_more, "field 'mDesMore'"), R.id.des_more, "field 'mDesMore'");
    target.mSwitch = finder.castView((View) finder.findRequiredView(source, R.id.switch_btn, "field 'mSwitch'"), R.id.switch_btn, "field 'mSwitch'");
    return unbinder;
  }

  /**
   * Protected so a subclass can return an unbinder that clears additional fields.
   */
  protected CommonItemUnbinder<T> createUnbinder(T target) {
    return new CommonItemUnbinder<T>(target);
  }

  protected static class CommonItemUnbinder<T extends SecurityCenterCommonItemV2Activity> implements Unbinder {
    private T target;

    protected CommonItemUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T finder = this.target;
      // The stored activity is cleared at the end of unbind, so null here means unbind already
      // ran.
      if (finder == null) throw new IllegalStateException("Bindings already cleared.");

      unbindViews(finder);

      this.target = null;
    }

    /**
     * Clears exactly the fields assigned in bind.
     */
    protected void unbindViews(T target) {
      target.titleBar = null;
      target.mIcon = null;
      target.mTitle = null;
      target.mDes = null;
      target.mDesMore = null;
      target.mSwitch = null;
    }
  }
}
