/*
 * Gives typed access to the main_router_item_invitation layout, a LinearLayout that holds one
 * ImageView and one TextView. inflate builds the tree and passes it to bind. bind looks up both
 * children by id, and the constructor stores them with the root. If either child is absent, bind
 * throws a NullPointerException that names the missing id's resource, so no instance is built with
 * a null field.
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

public final class MainRouterItemInvitationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mainRouterItemInvitationIcon;

  @NonNull
  public final TextView mainRouterItemInvitationText;

  private MainRouterItemInvitationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mainRouterItemInvitationIcon,
      @NonNull TextView mainRouterItemInvitationText) {
    this.rootView = rootView;
    this.mainRouterItemInvitationIcon = mainRouterItemInvitationIcon;
    this.mainRouterItemInvitationText = mainRouterItemInvitationText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainRouterItemInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout parameters from the XML are dropped. The caller must
    // attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainRouterItemInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater create layout parameters for the
    // root and still return the root itself, which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.main_router_item_invitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainRouterItemInvitationBinding bind(@NonNull View rootView) {
    // Each break leaves the block with id set to the first missing view.
    int id;
    missingId: {
      // The icon is checked first. If both children are missing, the exception names
      // main_router_item_invitation_icon.
      id = R.id.main_router_item_invitation_icon;
      ImageView mainRouterItemInvitationIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mainRouterItemInvitationIcon == null) {
        break missingId;
      }

      id = R.id.main_router_item_invitation_text;
      // A view of another class under this id fails the cast with ClassCastException before the
      // null check runs.
      TextView mainRouterItemInvitationText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mainRouterItemInvitationText == null) {
        break missingId;
      }

      // Both lookups have passed by this point. Only a root that is not a LinearLayout can still
      // fail, through the cast.
      return new MainRouterItemInvitationBinding((LinearLayout) rootView,
          mainRouterItemInvitationIcon, mainRouterItemInvitationText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
