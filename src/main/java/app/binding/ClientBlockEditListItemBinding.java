/*
 * Binds a list-item row whose root is a RelativeLayout. inflate creates the row from its layout
 * resource, bind finds an anchor view, an icon and two text views beneath the root, and the
 * private constructor stores them. bind either returns a binding with all four views set or throws
 * a NullPointerException naming the first view it could not find, so callers never see null
 * fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClientBlockEditListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so bind accepts any kind of view under this id.
   */
  @NonNull
  public final View anchor;

  @NonNull
  public final ImageView clientIcon;

  @NonNull
  public final TextView clientName;

  @NonNull
  public final TextView clientOnlineDuration;

  private ClientBlockEditListItemBinding(@NonNull RelativeLayout rootView, @NonNull View anchor,
      @NonNull ImageView clientIcon, @NonNull TextView clientName,
      @NonNull TextView clientOnlineDuration) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.clientIcon = clientIcon;
    this.clientName = clientName;
    this.clientOnlineDuration = clientOnlineDuration;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientBlockEditListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientBlockEditListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attachment happens afterwards, and only when
    // asked for, through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.client_block_edit_list_item_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientBlockEditListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id; the first missing view breaks out and is reported by name.
    int id;
    // Lookups run in field order. A missing client_name stops the block before
    // client_online_duration is searched, and the exception names client_name.
    missingId: {
      id = R.id.anchor;
      View anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.client_icon;
      ImageView clientIcon = ViewBindings.findChildViewById(rootView, id);
      if (clientIcon == null) {
        break missingId;
      }

      id = R.id.client_name;
      TextView clientName = ViewBindings.findChildViewById(rootView, id);
      if (clientName == null) {
        break missingId;
      }

      id = R.id.client_online_duration;
      TextView clientOnlineDuration = ViewBindings.findChildViewById(rootView, id);
      if (clientOnlineDuration == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even after all
      // four children were found.
      return new ClientBlockEditListItemBinding((RelativeLayout) rootView, anchor, clientIcon,
          clientName, clientOnlineDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
