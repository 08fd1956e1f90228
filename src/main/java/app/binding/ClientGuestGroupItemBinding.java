/*
 * Holds the six child views of the client_list_guest_group_item layout under a FrameLayout root.
 * inflate builds that tree and passes the root to bind, which resolves each child by ID in
 * declaration order and throws on the first one absent. The resulting holder is immutable, so to
 * reuse it with another tree, call bind again.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class ClientGuestGroupItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView clientIcon;

  @NonNull
  public final TextView clientInfo;

  @NonNull
  public final TextView clientName;

  @NonNull
  public final TextView clientOnline;

  /**
   * Found under ID red_point; like clientIcon it is an ImageView, so both fail the lookup's cast
   * if the layout gives those IDs another view class.
   */
  @NonNull
  public final ImageView redPoint;

  private ClientGuestGroupItemBinding(@NonNull FrameLayout rootView, @NonNull View bottomLine,
      @NonNull ImageView clientIcon, @NonNull TextView clientInfo, @NonNull TextView clientName,
      @NonNull TextView clientOnline, @NonNull ImageView redPoint) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.clientIcon = clientIcon;
    this.clientInfo = clientInfo;
    this.clientName = clientName;
    this.clientOnline = clientOnline;
    this.redPoint = redPoint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientGuestGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientGuestGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left out of the inflater call so that it returns the layout root, which bind
    // needs; the parent is then attached by hand when asked.
    View root = inflater.inflate(R.layout.client_list_guest_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientGuestGroupItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // id tracks the current lookup; if client_name is missing, bottom line, icon and info were
    // found, client_online and red_point are skipped, and the error names client_name.
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.client_icon;
      ImageView clientIcon = ViewBindings.findChildViewById(rootView, id);
      if (clientIcon == null) {
        break missingId;
      }

      id = R.id.client_info;
      TextView clientInfo = ViewBindings.findChildViewById(rootView, id);
      if (clientInfo == null) {
        break missingId;
      }

      id = R.id.client_name;
      TextView clientName = ViewBindings.findChildViewById(rootView, id);
      if (clientName == null) {
        break missingId;
      }

      id = R.id.client_online;
      TextView clientOnline = ViewBindings.findChildViewById(rootView, id);
      if (clientOnline == null) {
        break missingId;
      }

      id = R.id.red_point;
      ImageView redPoint = ViewBindings.findChildViewById(rootView, id);
      if (redPoint == null) {
        break missingId;
      }

      // Reached only when all six views exist; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new ClientGuestGroupItemBinding((FrameLayout) rootView, bottomLine, clientIcon,
          clientInfo, clientName, clientOnline, redPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
