/*
 * Holds a LinearLayout-rooted item layout's three TextViews and one ImageView as public final
 * fields, resolved once in bind, either right after inflation or from an existing view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class ClientQosManualItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView deviceDownloadMaxSpeed;

  @NonNull
  public final TextView deviceTitle;

  @NonNull
  public final TextView deviceUploadMaxSpeed;

  @NonNull
  public final ImageView more;

  private ClientQosManualItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deviceDownloadMaxSpeed, @NonNull TextView deviceTitle,
      @NonNull TextView deviceUploadMaxSpeed, @NonNull ImageView more) {
    this.root = rootView;
    this.deviceDownloadMaxSpeed = deviceDownloadMaxSpeed;
    this.deviceTitle = deviceTitle;
    this.deviceUploadMaxSpeed = deviceUploadMaxSpeed;
    // Fields are final and set only here, so a binding always refers to the same four views; a
    // binding for a different view tree has to come from a new bind call.
    this.more = more;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ClientQosManualItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so the item is built detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientQosManualItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only shapes the root's layout params. Adding the root to parent waits
    // for the check below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.client_qos_manual_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientQosManualItemBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first one missing is reported.
    int id;
    missingId: {
      // Lookups go in alphabetical order of ID name, so if both device_title and more are absent,
      // the message names device_title.
      id = R.id.device_download_max_speed;
      TextView deviceDownloadMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (deviceDownloadMaxSpeed == null) {
        break missingId;
      }

      id = R.id.device_title;
      TextView deviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceTitle == null) {
        break missingId;
      }

      id = R.id.device_upload_max_speed;
      TextView deviceUploadMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (deviceUploadMaxSpeed == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      // Constructor arguments follow the field order, and the root is cast to LinearLayout; a root
      // of another type throws ClassCastException here.
      return new ClientQosManualItemBinding((LinearLayout) rootView, deviceDownloadMaxSpeed,
          deviceTitle, deviceUploadMaxSpeed, more);
    }
    // Resolving the name needs the ID to exist in rootView's resources; otherwise getResourceName
    // throws Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
