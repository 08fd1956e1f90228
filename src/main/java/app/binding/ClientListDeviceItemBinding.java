/*
 * Holds direct references to the views of one client list row, so callers can fill the row without
 * repeated ID lookups. Both inflate overloads build the row from R.layout.client_list_device_item
 * and pass its root to bind. bind looks up eleven required child views in a fixed order and either
 * returns a binding holding them or throws, naming the first view it could not find. Every field
 * is final and set once by the private constructor, so a binding always matches the view tree it
 * was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;
import com.xiaomi.router.common.widget.dialog.MLTextView;

public final class ClientListDeviceItemBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is typed FrameLayout because bind casts the root
   * to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView adminIcon;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView childTag;

  @NonNull
  public final FakedCircularImageView clientIcon;

  @NonNull
  public final TextView clientInfo;

  @NonNull
  public final TextView clientInfo2;

  @NonNull
  public final MLTextView clientName;

  @NonNull
  public final ImageView clientSignalIcon;

  @NonNull
  public final TextView clientSpeed;

  @NonNull
  public final ImageView clientSpeedIcon;

  @NonNull
  public final LinearLayout gameFlag;

  private ClientListDeviceItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView adminIcon,
      @NonNull View bottomLine, @NonNull TextView childTag,
      @NonNull FakedCircularImageView clientIcon, @NonNull TextView clientInfo,
      @NonNull TextView clientInfo2, @NonNull MLTextView clientName,
      @NonNull ImageView clientSignalIcon, @NonNull TextView clientSpeed,
      @NonNull ImageView clientSpeedIcon, @NonNull LinearLayout gameFlag) {
    this.rootView = rootView;
    this.adminIcon = adminIcon;
    this.bottomLine = bottomLine;
    this.childTag = childTag;
    this.clientIcon = clientIcon;
    this.clientInfo = clientInfo;
    this.clientInfo2 = clientInfo2;
    this.clientName = clientName;
    this.clientSignalIcon = clientSignalIcon;
    this.clientSpeed = clientSpeed;
    this.clientSpeedIcon = clientSpeedIcon;
    this.gameFlag = gameFlag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientListDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root comes back detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientListDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the row's own root rather than the parent, while
    // parent can still supply layout params. The root is attached by hand afterwards so that bind
    // always searches the row, not the parent.
    View root = inflater.inflate(R.layout.client_list_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientListDeviceItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this block leaves id
    // holding the first missing view. For example, if admin_icon is found but bottom_line is not,
    // the exception names bottom_line and the later IDs are never looked up.
    missingId: {
      id = R.id.admin_icon;
      ImageView adminIcon = ViewBindings.findChildViewById(rootView, id);
      if (adminIcon == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.child_tag;
      TextView childTag = ViewBindings.findChildViewById(rootView, id);
      if (childTag == null) {
        break missingId;
      }

      id = R.id.client_icon;
      FakedCircularImageView clientIcon = ViewBindings.findChildViewById(rootView, id);
      if (clientIcon == null) {
        break missingId;
      }

      id = R.id.client_info;
      TextView clientInfo = ViewBindings.findChildViewById(rootView, id);
      if (clientInfo == null) {
        break missingId;
      }

      id = R.id.client_info2;
      TextView clientInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (clientInfo2 == null) {
        break missingId;
      }

      id = R.id.client_name;
      MLTextView clientName = ViewBindings.findChildViewById(rootView, id);
      if (clientName == null) {
        break missingId;
      }

      id = R.id.client_signal_icon;
      ImageView clientSignalIcon = ViewBindings.findChildViewById(rootView, id);
      if (clientSignalIcon == null) {
        break missingId;
      }

      id = R.id.client_speed;
      TextView clientSpeed = ViewBindings.findChildViewById(rootView, id);
      if (clientSpeed == null) {
        break missingId;
      }

      id = R.id.client_speed_icon;
      ImageView clientSpeedIcon = ViewBindings.findChildViewById(rootView, id);
      if (clientSpeedIcon == null) {
        break missingId;
      }

      id = R.id.game_flag;
      LinearLayout gameFlag = ViewBindings.findChildViewById(rootView, id);
      if (gameFlag == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, so a root that is not a FrameLayout
      // fails with ClassCastException rather than the missing-view error.
      return new ClientListDeviceItemBinding((FrameLayout) rootView, adminIcon, bottomLine,
          childTag, clientIcon, clientInfo, clientInfo2, clientName, clientSignalIcon, clientSpeed,
          clientSpeedIcon, gameFlag);
    }
    // This is reached only through a break. getResourceName turns the numeric ID into its readable
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
