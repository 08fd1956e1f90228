/*
 * Gives typed access to the icon and text views of a layout whose root is an
 * ActionBarEditBottomMenuItem. inflate builds the view tree from the layout resource and hands its
 * root to bind. bind finds both children by ID and keeps them with the root through the private
 * constructor. A caller that inflated the layout itself can call bind directly. If either child is
 * absent, binding ends in a NullPointerException that names its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;

public final class ActionBarEditBottomMenuItemBinding implements ViewBinding {
  @NonNull
  private final ActionBarEditBottomMenuItem rootView;

  @NonNull
  public final ImageView actionBarMenuItemIcon;

  @NonNull
  public final TextView actionBarMenuItemText;

  private ActionBarEditBottomMenuItemBinding(@NonNull ActionBarEditBottomMenuItem rootView,
      @NonNull ImageView actionBarMenuItemIcon, @NonNull TextView actionBarMenuItemText) {
    this.rootView = rootView;
    this.actionBarMenuItemIcon = actionBarMenuItemIcon;
    this.actionBarMenuItemText = actionBarMenuItemText;
  }

  @Override
  @NonNull
  public ActionBarEditBottomMenuItem getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarEditBottomMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the new root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarEditBottomMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned View is the layout's
    // own root rather than the parent, which still supplies layout params. If attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.common_action_bar_edit_bottom_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarEditBottomMenuItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out of this block, skipping the return and reaching the error below.
    // Lookups run in the order written, so only the first missing view is reported.
    missingId: {
      id = R.id.action_bar_menu_item_icon;
      ImageView actionBarMenuItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionBarMenuItemIcon == null) {
        break missingId;
      }

      id = R.id.action_bar_menu_item_text;
      TextView actionBarMenuItemText = ViewBindings.findChildViewById(rootView, id);
      if (actionBarMenuItemText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not an
      // ActionBarEditBottomMenuItem.
      return new ActionBarEditBottomMenuItemBinding((ActionBarEditBottomMenuItem) rootView,
          actionBarMenuItemIcon, actionBarMenuItemText);
    }
    // Example: the icon is found but the text is not, so id still holds
    // R.id.action_bar_menu_item_text and the message ends with its full name, in the form
    // package:id/action_bar_menu_item_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
