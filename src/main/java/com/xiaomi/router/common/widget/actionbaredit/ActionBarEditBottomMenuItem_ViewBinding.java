/*
 * Binds the bottom menu item's icon and label views to its fields, and clears them again in
 * unbind. Each lookup searches under the source view and casts the result to the field's type.
 * Unbind can run only once per binding, because it nulls the stored target that it checks first.
 */
package com.xiaomi.router.common.widget.actionbaredit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class ActionBarEditBottomMenuItem_ViewBinding implements Unbinder {
  private ActionBarEditBottomMenuItem target;

  @UiThread
  public ActionBarEditBottomMenuItem_ViewBinding(ActionBarEditBottomMenuItem target) {
    // The item is its own view root, so both ids are searched inside the item itself.
    this(target, target);
  }

  @UiThread
  public ActionBarEditBottomMenuItem_ViewBinding(ActionBarEditBottomMenuItem target, View source) {
    this.target = target;

    target.mActionBarMenuItemIcon = Utils.findRequiredViewAsType(source, R.id.action_bar_menu_item_icon, "field 'mActionBarMenuItemIcon'", ImageView.class);
    target.mActionBarMenuItemText = Utils.findRequiredViewAsType(source, R.id.action_bar_menu_item_text, "field 'mActionBarMenuItemText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionBarEditBottomMenuItem target = this.target;
    // A second unbind throws rather than passing silently, since the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBarMenuItemIcon = null;
    target.mActionBarMenuItemText = null;
  }
}
