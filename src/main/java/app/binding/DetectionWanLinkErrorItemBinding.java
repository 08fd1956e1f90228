/*
 * Wraps the single text view of R.layout.detection_wan_link_nowhere_error_item. With only one
 * child to find, bind checks it directly and throws if it is absent. Otherwise it returns the
 * binding with a LinearLayout root, which must be the actual type of the inflated root.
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

public final class DetectionWanLinkErrorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDhcpOperator;

  private DetectionWanLinkErrorItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDhcpOperator) {
    this.rootView = rootView;
    this.tvDhcpOperator = tvDhcpOperator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetectionWanLinkErrorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetectionWanLinkErrorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detection_wan_link_nowhere_error_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetectionWanLinkErrorItemBinding bind(@NonNull View rootView) {
    // Only one required view exists here, so no labeled block is needed; the missing-ID path is
    // written inline.
    int id = R.id.tv_dhcp_operator;
    TextView tvDhcpOperator = ViewBindings.findChildViewById(rootView, id);
    if (tvDhcpOperator == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast assumes the inflated root is a LinearLayout; any other root type fails here with
    // ClassCastException.
    return new DetectionWanLinkErrorItemBinding((LinearLayout) rootView, tvDhcpOperator);
  }
}
