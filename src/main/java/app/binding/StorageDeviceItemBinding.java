/*
 * Binds the client_list_storage_device_item layout, a FrameLayout root with eight required
 * children: two plain Views, two ImageViews, a TextView and three MLTextViews. inflate builds the
 * tree and passes the root to bind. bind looks the children up in a fixed order (anchor,
 * bottom_line, storage_button, storage_event, storage_icon, storage_name, storage_time,
 * storage_type) and stops at the first one that is absent. A binding is returned only when all
 * eight are found.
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
import com.xiaomi.router.common.widget.dialog.MLTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StorageDeviceItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Held as a plain View, so its lookup has no cast and any view class with this id is accepted.
   */
  @NonNull
  public final View anchor;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView storageButton;

  @NonNull
  public final MLTextView storageEvent;

  @NonNull
  public final ImageView storageIcon;

  @NonNull
  public final MLTextView storageName;

  @NonNull
  public final MLTextView storageTime;

  @NonNull
  public final ImageView storageType;

  private StorageDeviceItemBinding(@NonNull FrameLayout rootView, @NonNull View anchor,
      @NonNull View bottomLine, @NonNull TextView storageButton,
      @NonNull MLTextView storageEvent, @NonNull ImageView storageIcon,
      @NonNull MLTextView storageName, @NonNull MLTextView storageTime,
      @NonNull ImageView storageType) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.bottomLine = bottomLine;
    this.storageButton = storageButton;
    this.storageEvent = storageEvent;
    this.storageIcon = storageIcon;
    this.storageName = storageName;
    this.storageTime = storageTime;
    this.storageType = storageType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorageDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorageDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attaching; parent, when non-null, still provides the layout params.
    View root = inflater.inflate(R.layout.client_list_storage_device_item, parent, false);
    // attachToParent true with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StorageDeviceItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported by name.
    int id;
    // The order of lookups decides which id a failure names. With both storage_event and
    // storage_icon absent, the break happens at storage_event, so the message names that id and
    // the icon is never looked up.
    missingId: {
      id = R.id.anchor;
      View anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.storage_button;
      TextView storageButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (storageButton == null) {
        break missingId;
      }

      id = R.id.storage_event;
      // A view with this id that is not an MLTextView throws ClassCastException here instead of
      // the missing-id error.
      MLTextView storageEvent = (MLTextView) ViewBindings.findChildViewById(rootView, id);
      if (storageEvent == null) {
        break missingId;
      }

      id = R.id.storage_icon;
      ImageView storageIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (storageIcon == null) {
        break missingId;
      }

      id = R.id.storage_name;
      MLTextView storageName = (MLTextView) ViewBindings.findChildViewById(rootView, id);
      if (storageName == null) {
        break missingId;
      }

      id = R.id.storage_time;
      MLTextView storageTime = (MLTextView) ViewBindings.findChildViewById(rootView, id);
      if (storageTime == null) {
        break missingId;
      }

      id = R.id.storage_type;
      ImageView storageType = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (storageType == null) {
        break missingId;
      }

      // The FrameLayout cast on the root is the last check; it runs only when all eight children
      // were found.
      return new StorageDeviceItemBinding((FrameLayout) rootView, anchor, bottomLine,
          storageButton, storageEvent, storageIcon, storageName, storageTime, storageType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
