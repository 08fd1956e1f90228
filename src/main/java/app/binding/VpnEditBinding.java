/*
 * Binds the vpn_edit_activity layout, whose eleven children are all required: four EditText
 * inputs, five TextViews, a ToggleButton and a LinearLayout row. bind checks their ids in a fixed
 * order and builds the holder only when every one is found. The first absent id ends the scan with
 * a NullPointerException naming it. Both inflate overloads load the layout and finish in bind, so
 * callers get either a complete binding or an exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class VpnEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final EditText name;

  @NonNull
  public final TextView passwdCaption;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView protoType;

  @NonNull
  public final LinearLayout protoTypeItem;

  @NonNull
  public final EditText server;

  @NonNull
  public final TextView serverCaption;

  @NonNull
  public final ToggleButton toggleWifiPassword;

  @NonNull
  public final EditText username;

  @NonNull
  public final TextView usernameCaption;

  /**
   * Private; only bind calls it, after every lookup has succeeded, so none of the public fields
   * can be null.
   */
  private VpnEditBinding(@NonNull LinearLayout rootView, @NonNull TextView confirmBtn,
      @NonNull EditText name, @NonNull TextView passwdCaption, @NonNull EditText password,
      @NonNull TextView protoType, @NonNull LinearLayout protoTypeItem, @NonNull EditText server,
      @NonNull TextView serverCaption, @NonNull ToggleButton toggleWifiPassword,
      @NonNull EditText username, @NonNull TextView usernameCaption) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.name = name;
    this.passwdCaption = passwdCaption;
    this.password = password;
    this.protoType = protoType;
    this.protoTypeItem = protoTypeItem;
    this.server = server;
    this.serverCaption = serverCaption;
    this.toggleWifiPassword = toggleWifiPassword;
    this.username = username;
    this.usernameCaption = usernameCaption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VpnEditBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still set to the view being searched,
    // skipping every lookup after it.
    missingId: {
      id = R.id.confirm_btn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.passwd_caption;
      TextView passwdCaption = ViewBindings.findChildViewById(rootView, id);
      if (passwdCaption == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.proto_type;
      TextView protoType = ViewBindings.findChildViewById(rootView, id);
      if (protoType == null) {
        break missingId;
      }

      id = R.id.proto_type_item;
      LinearLayout protoTypeItem = ViewBindings.findChildViewById(rootView, id);
      if (protoTypeItem == null) {
        break missingId;
      }

      id = R.id.server;
      EditText server = ViewBindings.findChildViewById(rootView, id);
      if (server == null) {
        break missingId;
      }

      id = R.id.server_caption;
      TextView serverCaption = ViewBindings.findChildViewById(rootView, id);
      if (serverCaption == null) {
        break missingId;
      }

      id = R.id.toggle_wifi_password;
      // The result is typed as ToggleButton, so a layout with another widget type under
      // toggle_wifi_password fails with ClassCastException at this assignment rather than with the
      // missing-id message.
      ToggleButton toggleWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (toggleWifiPassword == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.username_caption;
      TextView usernameCaption = ViewBindings.findChildViewById(rootView, id);
      if (usernameCaption == null) {
        break missingId;
      }

      // The cast demands a LinearLayout root; a layout rooted in a FrameLayout, for example, would
      // pass all eleven lookups and still throw ClassCastException here.
      return new VpnEditBinding((LinearLayout) rootView, confirmBtn, name, passwdCaption, password,
          protoType, protoTypeItem, server, serverCaption, toggleWifiPassword, username,
          usernameCaption);
    }
    // Example: if only username_caption is missing, ten lookups succeed, id is left as
    // R.id.username_caption, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VpnEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the inflated root gets no layout parameters from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VpnEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout's own root, which
    // bind needs for its cast; attaching is done afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.vpn_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
