/*
 * Binds a layout whose LinearLayout root holds two image views and three text views. inflate
 * creates the tree and passes it to bind, which resolves each child by id and stops at the first
 * one it cannot find, throwing an exception that carries that id's resource name. When all five
 * are present, it returns a binding whose public final fields give direct access to the children,
 * and getRoot returns the root for adding to a container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MainRouterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mainRouterItemIcon;

  @NonNull
  public final ImageView mainRouterItemIndicator;

  @NonNull
  public final TextView mainRouterItemInvitation;

  @NonNull
  public final TextView mainRouterItemName;

  @NonNull
  public final TextView mainRouterItemRelay;

  private MainRouterItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mainRouterItemIcon, @NonNull ImageView mainRouterItemIndicator,
      @NonNull TextView mainRouterItemInvitation, @NonNull TextView mainRouterItemName,
      @NonNull TextView mainRouterItemRelay) {
    this.rootView = rootView;
    this.mainRouterItemIcon = mainRouterItemIcon;
    this.mainRouterItemIndicator = mainRouterItemIndicator;
    this.mainRouterItemInvitation = mainRouterItemInvitation;
    this.mainRouterItemName = mainRouterItemName;
    this.mainRouterItemRelay = mainRouterItemRelay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainRouterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the root then carries no
    // container-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainRouterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the view is added by hand below, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.main_router_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainRouterItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The labeled block lets each failed lookup break out with id still holding the id that was
    // not found, so one throw statement serves all five lookups. The order icon, indicator,
    // invitation, name, relay decides which id is reported when several are absent.
    missingId: {
      id = R.id.main_router_item_icon;
      ImageView mainRouterItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainRouterItemIcon == null) {
        break missingId;
      }

      id = R.id.main_router_item_indicator;
      ImageView mainRouterItemIndicator = ViewBindings.findChildViewById(rootView, id);
      if (mainRouterItemIndicator == null) {
        break missingId;
      }

      id = R.id.main_router_item_invitation;
      TextView mainRouterItemInvitation = ViewBindings.findChildViewById(rootView, id);
      if (mainRouterItemInvitation == null) {
        break missingId;
      }

      id = R.id.main_router_item_name;
      TextView mainRouterItemName = ViewBindings.findChildViewById(rootView, id);
      if (mainRouterItemName == null) {
        break missingId;
      }

      id = R.id.main_router_item_relay;
      TextView mainRouterItemRelay = ViewBindings.findChildViewById(rootView, id);
      if (mainRouterItemRelay == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new MainRouterItemBinding((LinearLayout) rootView, mainRouterItemIcon,
          mainRouterItemIndicator, mainRouterItemInvitation, mainRouterItemName,
          mainRouterItemRelay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
