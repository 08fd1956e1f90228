/*
 * Binds a layout rooted in a LinearLayout to two LimitSpeedView children, one under the download
 * ID and one under the upload ID. inflate builds the tree from the layout resource and passes its
 * root to bind. bind finds both children and constructs the binding. If either is absent, a
 * NullPointerException names the first missing ID. The root and both children are exposed as final
 * fields for the caller to configure.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.LimitSpeedView;

public final class ClientQosGuestActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LimitSpeedView clientQosGuestDownload;

  @NonNull
  public final LimitSpeedView clientQosGuestUpload;

  private ClientQosGuestActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LimitSpeedView clientQosGuestDownload,
      @NonNull LimitSpeedView clientQosGuestUpload) {
    this.rootView = rootView;
    this.clientQosGuestDownload = clientQosGuestDownload;
    this.clientQosGuestUpload = clientQosGuestUpload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientQosGuestActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientQosGuestActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the layout's own top view. With attachToParent true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.client_qos_guest_activity_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientQosGuestActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Download is looked up before upload, so if both are missing only the download ID appears in
    // the message.
    missingId: {
      id = R.id.client_qos_guest_download;
      LimitSpeedView clientQosGuestDownload = ViewBindings.findChildViewById(rootView, id);
      if (clientQosGuestDownload == null) {
        break missingId;
      }

      id = R.id.client_qos_guest_upload;
      LimitSpeedView clientQosGuestUpload = ViewBindings.findChildViewById(rootView, id);
      if (clientQosGuestUpload == null) {
        break missingId;
      }

      // Both LimitSpeedView arguments share a type. Their order must match the constructor's
      // download-then-upload parameters, or the two fields silently swap.
      return new ClientQosGuestActivityBinding((LinearLayout) rootView, clientQosGuestDownload,
          clientQosGuestUpload);
    }
    // id still holds whichever of the two lookups failed, and getResourceName turns it into a
    // readable package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
