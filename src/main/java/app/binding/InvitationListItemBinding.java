/*
 * Gives typed access to the invitation_list_item layout, a LinearLayout row that holds four text
 * views and a FakedCircularImageView. Either inflate overload builds the row and passes its root
 * to bind. bind finds each child by id, in a fixed order, and stores it in a public final field. A
 * missing child stops bind with a NullPointerException that names the child's resource, so callers
 * get either a fully populated binding or an exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InvitationListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView invitationListItemDelete;

  @NonNull
  public final TextView invitationListItemDetail;

  @NonNull
  public final FakedCircularImageView invitationListItemIcon;

  @NonNull
  public final TextView invitationListItemName;

  @NonNull
  public final TextView invitationListItemStatus;

  private InvitationListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView invitationListItemDelete, @NonNull TextView invitationListItemDetail,
      @NonNull FakedCircularImageView invitationListItemIcon,
      @NonNull TextView invitationListItemName, @NonNull TextView invitationListItemStatus) {
    this.rootView = rootView;
    this.invitationListItemDelete = invitationListItemDelete;
    this.invitationListItemDetail = invitationListItemDetail;
    this.invitationListItemIcon = invitationListItemIcon;
    this.invitationListItemName = invitationListItemName;
    this.invitationListItemStatus = invitationListItemStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvitationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater discards the root's XML layout parameters. The caller is
    // responsible for placing getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvitationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below rather than by the inflater, so the returned root is always
    // this layout's LinearLayout, never the parent.
    View root = inflater.inflate(R.layout.invitation_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvitationListItemBinding bind(@NonNull View rootView) {
    // Each break leaves the block with id set to the first missing view.
    int id;
    missingId: {
      // Children are checked in the order delete, detail, icon, name, status. The first one not
      // found is the one reported.
      id = R.id.invitation_list_item_delete;
      TextView invitationListItemDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (invitationListItemDelete == null) {
        break missingId;
      }

      id = R.id.invitation_list_item_detail;
      TextView invitationListItemDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (invitationListItemDetail == null) {
        break missingId;
      }

      id = R.id.invitation_list_item_icon;
      // The icon is cast to FakedCircularImageView. If the layout has a plain image view under
      // this id, the cast throws ClassCastException instead of the missing-view error.
      FakedCircularImageView invitationListItemIcon = (FakedCircularImageView) ViewBindings.findChildViewById(rootView, id);
      if (invitationListItemIcon == null) {
        break missingId;
      }

      id = R.id.invitation_list_item_name;
      TextView invitationListItemName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (invitationListItemName == null) {
        break missingId;
      }

      id = R.id.invitation_list_item_status;
      TextView invitationListItemStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (invitationListItemStatus == null) {
        break missingId;
      }

      // Reached only once all five lookups are non-null. The root's cast to LinearLayout is the
      // last way this method can fail.
      return new InvitationListItemBinding((LinearLayout) rootView, invitationListItemDelete,
          invitationListItemDetail, invitationListItemIcon, invitationListItemName,
          invitationListItemStatus);
    }
    // The message carries the full resource name, for example a name ending in
    // ":id/invitation_list_item_status" when only the status text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
