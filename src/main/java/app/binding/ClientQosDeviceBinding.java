/*
 * Binds a layout holding two LimitSpeedView widgets, one for download and one for upload speed
 * limits, under a LinearLayout root. inflate builds the tree from client_qos_device_activity and
 * hands it to bind, which resolves both widgets in order and builds the holder. The same bind
 * works on views inflated elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.LimitSpeedView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClientQosDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LimitSpeedView clientQosDeviceDownload;

  @NonNull
  public final LimitSpeedView clientQosDeviceUpload;

  private ClientQosDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull LimitSpeedView clientQosDeviceDownload,
      @NonNull LimitSpeedView clientQosDeviceUpload) {
    this.rootView = rootView;
    this.clientQosDeviceDownload = clientQosDeviceDownload;
    this.clientQosDeviceUpload = clientQosDeviceUpload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientQosDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientQosDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here; attaching happens just after, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.client_qos_device_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientQosDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Download is checked before upload, so if both are absent the message names only
    // client_qos_device_download.
    missingId: {
      id = R.id.client_qos_device_download;
      LimitSpeedView clientQosDeviceDownload = ViewBindings.findChildViewById(rootView, id);
      if (clientQosDeviceDownload == null) {
        break missingId;
      }

      id = R.id.client_qos_device_upload;
      LimitSpeedView clientQosDeviceUpload = ViewBindings.findChildViewById(rootView, id);
      if (clientQosDeviceUpload == null) {
        break missingId;
      }

      // Both widgets are non-null at this point, which is what the @NonNull fields require.
      return new ClientQosDeviceBinding((LinearLayout) rootView, clientQosDeviceDownload,
          clientQosDeviceUpload);
    }
    // getResourceName expands the int id into package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
