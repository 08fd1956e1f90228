/*
 * Wraps the inflated client_list_auto_blocked_device_item layout, whose root is a FrameLayout, and
 * keeps typed references to its five child views so callers need not look them up by id. Both
 * inflate overloads lead into bind. bind checks each child in a fixed order and either builds the
 * binding or throws, naming the first id it could not find. Instances are created only through
 * bind, so every public field is non-null once a binding is returned.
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

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AutoBlockedDeviceItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView clientIcon;

  @NonNull
  public final TextView clientName;

  @NonNull
  public final TextView event;

  @NonNull
  public final TextView known;

  private AutoBlockedDeviceItemBinding(@NonNull FrameLayout rootView, @NonNull View bottomLine,
      @NonNull ImageView clientIcon, @NonNull TextView clientName, @NonNull TextView event,
      @NonNull TextView known) {
    this.root = rootView;
    this.bottomLine = bottomLine;
    this.clientIcon = clientIcon;
    this.clientName = clientName;
    this.event = event;
    this.known = known;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static AutoBlockedDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoBlockedDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When a parent is given, its layout params still
    // apply to the root, and adding the view is left to the explicit step below. With
    // attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.client_list_auto_blocked_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoBlockedDeviceItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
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

      id = R.id.client_name;
      TextView clientName = ViewBindings.findChildViewById(rootView, id);
      if (clientName == null) {
        break missingId;
      }

      id = R.id.event;
      TextView event = ViewBindings.findChildViewById(rootView, id);
      if (event == null) {
        break missingId;
      }

      id = R.id.known;
      TextView known = ViewBindings.findChildViewById(rootView, id);
      if (known == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout. Any other root type
      // throws ClassCastException here instead of the missing-id error.
      return new AutoBlockedDeviceItemBinding((FrameLayout) rootView, bottomLine, clientIcon,
          clientName, event, known);
    }
    // For example, if client_icon is absent, bottom_line succeeds and the break leaves id at
    // R.id.client_icon. The message then names that resource, and client_name, event and known are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
