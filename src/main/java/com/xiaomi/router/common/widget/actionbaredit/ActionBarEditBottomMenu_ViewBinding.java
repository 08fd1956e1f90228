/*
 * Binds the bottom menu's own menu reference and its item container, and releases both in unbind.
 * The target doubles as the search root, and a repeated unbind throws.
 */
package com.xiaomi.router.common.widget.actionbaredit;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class ActionBarEditBottomMenu_ViewBinding implements Unbinder {
  private ActionBarEditBottomMenu target;

  @UiThread
  public ActionBarEditBottomMenu_ViewBinding(ActionBarEditBottomMenu target) {
    this(target, target);
  }

  @UiThread
  public ActionBarEditBottomMenu_ViewBinding(ActionBarEditBottomMenu target, View source) {
    this.target = target;

    // findViewById also matches the root view, so this id may belong to the menu itself as well as
    // to a child of the same type.
    target.mActionBarMenu = Utils.findRequiredViewAsType(source, R.id.action_bar_menu, "field 'mActionBarMenu'", ActionBarEditBottomMenu.class);
    // The container is cast to LinearLayout, so a layout that uses any other view type under this
    // id fails here.
    target.mActionBarMenuContainer = Utils.findRequiredViewAsType(source, R.id.action_bar_menu_container, "field 'mActionBarMenuContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionBarEditBottomMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBarMenu = null;
    target.mActionBarMenuContainer = null;
  }
}
