/*
 * Binds a layout whose root is an ActionBarEditBottomMenu that holds one LinearLayout container.
 * bind casts the root first and then looks up the container by id. As a result, rootView and
 * actionBarMenu point at the same object, and getRoot returns that menu.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;

public final class CommonActionBarEditBottomMenuBinding implements ViewBinding {
  @NonNull
  private final ActionBarEditBottomMenu rootView;

  /**
   * Same object as rootView, exposed under a public name because rootView is private.
   */
  @NonNull
  public final ActionBarEditBottomMenu actionBarMenu;

  @NonNull
  public final LinearLayout actionBarMenuContainer;

  private CommonActionBarEditBottomMenuBinding(@NonNull ActionBarEditBottomMenu rootView,
      @NonNull ActionBarEditBottomMenu actionBarMenu,
      @NonNull LinearLayout actionBarMenuContainer) {
    this.rootView = rootView;
    this.actionBarMenu = actionBarMenu;
    this.actionBarMenuContainer = actionBarMenuContainer;
  }

  @Override
  @NonNull
  public ActionBarEditBottomMenu getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActionBarEditBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActionBarEditBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params; attaching is handled by the addView below.
    View root = inflater.inflate(R.layout.common_action_bar_edit_bottom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActionBarEditBottomMenuBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root of the wrong type throws a ClassCastException
    // even when the container exists.
    ActionBarEditBottomMenu actionBarMenu = (ActionBarEditBottomMenu) rootView;

    int id;
    // Only one id is checked, so a failure always reports action_bar_menu_container.
    missingId: {
      id = R.id.action_bar_menu_container;
      LinearLayout actionBarMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionBarMenuContainer == null) {
        break missingId;
      }

      // Passes the root twice, once as the root and once as actionBarMenu.
      return new CommonActionBarEditBottomMenuBinding((ActionBarEditBottomMenu) rootView,
          actionBarMenu, actionBarMenuContainer);
    }
    // Resolves the id to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
