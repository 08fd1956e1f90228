/*
 * Binds the three views of the USB 3.0 setting screen into the activity's fields and returns an
 * Unbinder that clears them again. bind looks up each required view by id and casts it into its
 * field. The returned USB30Bindings keeps the target until unbind nulls the fields, and a second
 * unbind throws.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class USB30SettingActivity$$ViewBinder<T extends USB30SettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    USB30Bindings<T> viewBindings = createBindings(target);
    View view;
    // Butter Knife puts this description string in the error it raises when the view is missing or
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.usb30_tip, "field 'mUsb30Tip'");
    target.mUsb30Tip = (TextView) finder.castView(view, R.id.usb30_tip, "field 'mUsb30Tip'");
    view = finder.findRequiredView(source, R.id.usb30_switcher, "field 'mSwitcher'");
    target.mSwitcher = (TitleDescriptionAndSwitcher) finder.castView(view, R.id.usb30_switcher, "field 'mSwitcher'");
    return viewBindings;
  }

  /**
   * Protected hook, so a subclass can return its own Bindings type with extra unbind steps.
   */
  protected USB30Bindings<T> createBindings(T target) {
    return new USB30Bindings<T>(target);
  }

  protected static class USB30Bindings<T extends USB30SettingActivity> implements Unbinder {
    private T target;

    protected USB30Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind nulls target after the first call, so a second call throws here before it can touch
      // the activity.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(target);
      this.target = null;
    }

    protected void unbindViews(T target) {
      target.mTitleBar = null;
      target.mUsb30Tip = null;
      target.mSwitcher = null;
    }
  }
}
