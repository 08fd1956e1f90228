/*
 * Holds typed references to five child views under a LinearLayout root: an anchor View, a SeekBar
 * slider and three TextViews for status, download and upload. inflate creates the tree and passes
 * it to bind. bind resolves the five children in a fixed order and aborts at the first absent one.
 * A returned instance therefore always carries all five references, which stay fixed for its
 * lifetime.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class ClientQosGuestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so bind accepts any widget class that carries the anchor id.
   */
  @NonNull
  public final View anchor;

  @NonNull
  public final TextView qosGuestDownload;

  @NonNull
  public final SeekBar qosGuestSlider;

  @NonNull
  public final TextView qosGuestStatus;

  @NonNull
  public final TextView qosGuestUpload;

  private ClientQosGuestBinding(@NonNull LinearLayout rootView, @NonNull View anchor,
      @NonNull TextView qosGuestDownload, @NonNull SeekBar qosGuestSlider,
      @NonNull TextView qosGuestStatus, @NonNull TextView qosGuestUpload) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.qosGuestDownload = qosGuestDownload;
    this.qosGuestSlider = qosGuestSlider;
    this.qosGuestStatus = qosGuestStatus;
    this.qosGuestUpload = qosGuestUpload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientQosGuestBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientQosGuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachment happens below, and only when requested.
    View root = inflater.inflate(R.layout.client_qos_guest_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientQosGuestBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order anchor, download, slider, status, upload, and the reported id is
    // the first that finds nothing. For example, with both the slider and the status missing, only
    // qos_guest_slider is named.
    missingId: {
      id = R.id.anchor;
      View anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.qos_guest_download;
      TextView qosGuestDownload = ViewBindings.findChildViewById(rootView, id);
      if (qosGuestDownload == null) {
        break missingId;
      }

      id = R.id.qos_guest_slider;
      // findChildViewById is generic, so the SeekBar type comes from this variable. A view with
      // this id that is of another class throws a ClassCastException instead of breaking out.
      SeekBar qosGuestSlider = ViewBindings.findChildViewById(rootView, id);
      if (qosGuestSlider == null) {
        break missingId;
      }

      id = R.id.qos_guest_status;
      TextView qosGuestStatus = ViewBindings.findChildViewById(rootView, id);
      if (qosGuestStatus == null) {
        break missingId;
      }

      id = R.id.qos_guest_upload;
      TextView qosGuestUpload = ViewBindings.findChildViewById(rootView, id);
      if (qosGuestUpload == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast requires a LinearLayout root.
      return new ClientQosGuestBinding((LinearLayout) rootView, anchor, qosGuestDownload,
          qosGuestSlider, qosGuestStatus, qosGuestUpload);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
