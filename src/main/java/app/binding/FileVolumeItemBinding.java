/*
 * Binds the file_volume_item layout: a LinearLayout root holding an icon, a name TextView and an
 * unmount TextView. inflate builds the tree and passes its root to bind. bind resolves the three
 * children in order and constructs the holder only when all are found. A missing child ends
 * binding with a NullPointerException carrying the resource name of its ID.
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

public final class FileVolumeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView fileVolumeItemIcon;

  @NonNull
  public final TextView fileVolumeItemName;

  /**
   * A TextView, not a Button; this binding attaches no listener to it.
   */
  @NonNull
  public final TextView fileVolumeItemUnmount;

  private FileVolumeItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView fileVolumeItemIcon, @NonNull TextView fileVolumeItemName,
      @NonNull TextView fileVolumeItemUnmount) {
    this.rootView = rootView;
    this.fileVolumeItemIcon = fileVolumeItemIcon;
    this.fileVolumeItemName = fileVolumeItemName;
    this.fileVolumeItemUnmount = fileVolumeItemUnmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileVolumeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileVolumeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation; the root is added to it below only when
    // attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.file_volume_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileVolumeItemBinding bind(@NonNull View rootView) {
    int id;
    // With the icon and name found but the unmount view absent, id equals file_volume_item_unmount
    // at the break, and that is the name reported.
    missingId: {
      id = R.id.file_volume_item_icon;
      ImageView fileVolumeItemIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fileVolumeItemIcon == null) {
        break missingId;
      }

      id = R.id.file_volume_item_name;
      TextView fileVolumeItemName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fileVolumeItemName == null) {
        break missingId;
      }

      id = R.id.file_volume_item_unmount;
      TextView fileVolumeItemUnmount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fileVolumeItemUnmount == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails here with ClassCastException.
      return new FileVolumeItemBinding((LinearLayout) rootView, fileVolumeItemIcon,
          fileVolumeItemName, fileVolumeItemUnmount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
