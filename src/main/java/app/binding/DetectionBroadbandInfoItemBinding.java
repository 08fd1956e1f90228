/*
 * Gives typed access to the two text views of a broadband info item, with IDs tv_pppoe_name and
 * tv_pppoe_password, inside a LinearLayout root. inflate creates the tree and delegates to bind,
 * which returns the binding only when both views exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class DetectionBroadbandInfoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView tvPppoeName;

  @NonNull
  public final TextView tvPppoePassword;

  private DetectionBroadbandInfoItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPppoeName, @NonNull TextView tvPppoePassword) {
    this.root = rootView;
    this.tvPppoeName = tvPppoeName;
    this.tvPppoePassword = tvPppoePassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DetectionBroadbandInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no parent-derived layout parameters are generated for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetectionBroadbandInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detection_broadband_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetectionBroadbandInfoItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the name view is missing, the block exits before the password lookup, so the exception
      // reports tv_pppoe_name even when tv_pppoe_password is missing too.
      id = R.id.tv_pppoe_name;
      TextView tvPppoeName = ViewBindings.findChildViewById(rootView, id);
      if (tvPppoeName == null) {
        break missingId;
      }

      id = R.id.tv_pppoe_password;
      TextView tvPppoePassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPppoePassword == null) {
        break missingId;
      }

      return new DetectionBroadbandInfoItemBinding((LinearLayout) rootView, tvPppoeName,
          tvPppoePassword);
    }
    // A missing view is reported by throwing NullPointerException carrying the resource name
    // rather than by returning null, so callers of bind and inflate never receive a partial
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
