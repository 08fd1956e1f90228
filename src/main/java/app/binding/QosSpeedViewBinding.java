/*
 * Binds client_qos_speed_view, a RelativeLayout holding an anchor view plus text and icon views
 * for a download side and an upload side. inflate builds the layout and passes the root to bind,
 * which looks up nine children in a fixed order, casts the root for qosSpeedView, and throws on
 * the first child it cannot find. An instance exists only when all nine were found, so every field
 * is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLTextView;

public final class QosSpeedViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Plain View type, so any view class with the anchor id passes the lookup.
   */
  @NonNull
  public final View anchor;

  @NonNull
  public final MLTextView qosDownloadSpeed;

  @NonNull
  public final ImageView qosDownloadSpeedIcon;

  @NonNull
  public final MLTextView qosDownloadSpeedPrompt;

  @NonNull
  public final MLTextView qosDownloadSpeedUnit;

  /**
   * The same object as root; bind takes it from rootView by cast, not by lookup.
   */
  @NonNull
  public final RelativeLayout qosSpeedView;

  @NonNull
  public final MLTextView qosUploadSpeed;

  /**
   * The lookup result is cast to TextView at assignment, so the view with this id must be a
   * TextView or a subclass, else ClassCastException.
   */
  @NonNull
  public final TextView qosUploadSpeedDescription;

  @NonNull
  public final ImageView qosUploadSpeedIcon;

  @NonNull
  public final TextView qosUploadSpeedUnit;

  private QosSpeedViewBinding(@NonNull RelativeLayout rootView, @NonNull View anchor,
      @NonNull MLTextView qosDownloadSpeed, @NonNull ImageView qosDownloadSpeedIcon,
      @NonNull MLTextView qosDownloadSpeedPrompt, @NonNull MLTextView qosDownloadSpeedUnit,
      @NonNull RelativeLayout qosSpeedView, @NonNull MLTextView qosUploadSpeed,
      @NonNull TextView qosUploadSpeedDescription, @NonNull ImageView qosUploadSpeedIcon,
      @NonNull TextView qosUploadSpeedUnit) {
    this.root = rootView;
    this.anchor = anchor;
    this.qosDownloadSpeed = qosDownloadSpeed;
    this.qosDownloadSpeedIcon = qosDownloadSpeedIcon;
    this.qosDownloadSpeedPrompt = qosDownloadSpeedPrompt;
    this.qosDownloadSpeedUnit = qosDownloadSpeedUnit;
    this.qosSpeedView = qosSpeedView;
    this.qosUploadSpeed = qosUploadSpeed;
    this.qosUploadSpeedDescription = qosUploadSpeedDescription;
    this.qosUploadSpeedIcon = qosUploadSpeedIcon;
    this.qosUploadSpeedUnit = qosUploadSpeedUnit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static QosSpeedViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QosSpeedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; addView below attaches, and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.client_qos_speed_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QosSpeedViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.anchor;
      View anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.qos_download_speed;
      MLTextView qosDownloadSpeed = ViewBindings.findChildViewById(rootView, id);
      if (qosDownloadSpeed == null) {
        break missingId;
      }

      id = R.id.qos_download_speed_icon;
      ImageView qosDownloadSpeedIcon = ViewBindings.findChildViewById(rootView, id);
      if (qosDownloadSpeedIcon == null) {
        break missingId;
      }

      id = R.id.qos_download_speed_prompt;
      MLTextView qosDownloadSpeedPrompt = ViewBindings.findChildViewById(rootView, id);
      if (qosDownloadSpeedPrompt == null) {
        break missingId;
      }

      id = R.id.qos_download_speed_unit;
      MLTextView qosDownloadSpeedUnit = ViewBindings.findChildViewById(rootView, id);
      if (qosDownloadSpeedUnit == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a RelativeLayout fails here with
      // ClassCastException after the first five lookups succeeded; the upload lookups never run.
      RelativeLayout qosSpeedView = (RelativeLayout) rootView;

      id = R.id.qos_upload_speed;
      MLTextView qosUploadSpeed = ViewBindings.findChildViewById(rootView, id);
      if (qosUploadSpeed == null) {
        break missingId;
      }

      id = R.id.qos_upload_speed_description;
      TextView qosUploadSpeedDescription = ViewBindings.findChildViewById(rootView, id);
      if (qosUploadSpeedDescription == null) {
        break missingId;
      }

      id = R.id.qos_upload_speed_icon;
      ImageView qosUploadSpeedIcon = ViewBindings.findChildViewById(rootView, id);
      if (qosUploadSpeedIcon == null) {
        break missingId;
      }

      id = R.id.qos_upload_speed_unit;
      TextView qosUploadSpeedUnit = ViewBindings.findChildViewById(rootView, id);
      if (qosUploadSpeedUnit == null) {
        break missingId;
      }

      // The root is cast again for the root field, so root and qosSpeedView are the same view.
      return new QosSpeedViewBinding((RelativeLayout) rootView, anchor, qosDownloadSpeed,
          qosDownloadSpeedIcon, qosDownloadSpeedPrompt, qosDownloadSpeedUnit, qosSpeedView,
          qosUploadSpeed, qosUploadSpeedDescription, qosUploadSpeedIcon, qosUploadSpeedUnit);
    }
    // If only qos_upload_speed_icon is missing, the first seven lookups pass, id is set to
    // R.id.qos_upload_speed_icon, the break fires, and that name ends the message;
    // qos_upload_speed_unit is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
