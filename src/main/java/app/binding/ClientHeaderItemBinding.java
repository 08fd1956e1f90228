/*
 * Binds the client header item layout, whose root is a HeaderItem view, exposing its six child
 * views as typed final fields. inflate builds the view tree and hands it to bind, which resolves
 * the children by id in a fixed order. It constructs the binding only when every child is present.
 * getRoot returns the root typed as HeaderItem, so callers need no cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.client.header.HeaderItem;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ClientHeaderItemBinding implements ViewBinding {
  @NonNull
  private final HeaderItem rootView;

  @NonNull
  public final ImageView clientHeaderItemArrow;

  @NonNull
  public final TextView clientHeaderItemButton;

  @NonNull
  public final TextView clientHeaderItemDetail;

  @NonNull
  public final ImageView clientHeaderItemIcon;

  @NonNull
  public final ProgressBar clientHeaderItemProgress;

  @NonNull
  public final TextView clientHeaderItemText;

  private ClientHeaderItemBinding(@NonNull HeaderItem rootView,
      @NonNull ImageView clientHeaderItemArrow, @NonNull TextView clientHeaderItemButton,
      @NonNull TextView clientHeaderItemDetail, @NonNull ImageView clientHeaderItemIcon,
      @NonNull ProgressBar clientHeaderItemProgress, @NonNull TextView clientHeaderItemText) {
    this.rootView = rootView;
    this.clientHeaderItemArrow = clientHeaderItemArrow;
    this.clientHeaderItemButton = clientHeaderItemButton;
    this.clientHeaderItemDetail = clientHeaderItemDetail;
    this.clientHeaderItemIcon = clientHeaderItemIcon;
    this.clientHeaderItemProgress = clientHeaderItemProgress;
    this.clientHeaderItemText = clientHeaderItemText;
  }

  @Override
  @NonNull
  public HeaderItem getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root carries no parent-derived LayoutParams and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching is done by the explicit addView below, so bind
    // runs on the same root either way.
    View root = inflater.inflate(R.layout.client_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientHeaderItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup overwrites id before searching, so on a miss id identifies exactly the view that
    // failed. With arrow and button present but detail absent, the message names
    // client_header_item_detail and the last three are not searched.
    missingId: {
      id = R.id.client_header_item_arrow;
      // findChildViewById searches beneath rootView rather than rootView itself. It returns null
      // when rootView is not a ViewGroup, in which case the first id is reported.
      ImageView clientHeaderItemArrow = ViewBindings.findChildViewById(rootView, id);
      if (clientHeaderItemArrow == null) {
        break missingId;
      }

      id = R.id.client_header_item_button;
      TextView clientHeaderItemButton = ViewBindings.findChildViewById(rootView, id);
      if (clientHeaderItemButton == null) {
        break missingId;
      }

      id = R.id.client_header_item_detail;
      TextView clientHeaderItemDetail = ViewBindings.findChildViewById(rootView, id);
      if (clientHeaderItemDetail == null) {
        break missingId;
      }

      id = R.id.client_header_item_icon;
      ImageView clientHeaderItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (clientHeaderItemIcon == null) {
        break missingId;
      }

      id = R.id.client_header_item_progress;
      ProgressBar clientHeaderItemProgress = ViewBindings.findChildViewById(rootView, id);
      if (clientHeaderItemProgress == null) {
        break missingId;
      }

      id = R.id.client_header_item_text;
      TextView clientHeaderItemText = ViewBindings.findChildViewById(rootView, id);
      if (clientHeaderItemText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a HeaderItem. Any other root class throws
      // ClassCastException here rather than the missing-view error.
      return new ClientHeaderItemBinding((HeaderItem) rootView, clientHeaderItemArrow,
          clientHeaderItemButton, clientHeaderItemDetail, clientHeaderItemIcon,
          clientHeaderItemProgress, clientHeaderItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
