/*
 * Binds the detection_dhcp_error_item layout, a LinearLayout root with one required TextView found
 * under tv_dhcp_operator, through inflate followed by bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetectionDhcpErrorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * TextView bound from tv_dhcp_operator; the only child this binding requires.
   */
  @NonNull
  public final TextView dhcpOperator;

  private DetectionDhcpErrorItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dhcpOperator) {
    this.rootView = rootView;
    this.dhcpOperator = dhcpOperator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetectionDhcpErrorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetectionDhcpErrorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps attachment under this method's control, so the root
    // is added to parent once, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.detection_dhcp_error_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetectionDhcpErrorItemBinding bind(@NonNull View rootView) {
    int id;
    // If tv_dhcp_operator is absent, control leaves the block with id still set to it, and the
    // code below turns that ID into the exception message.
    missingId: {
      id = R.id.tv_dhcp_operator;
      TextView dhcpOperator = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dhcpOperator == null) {
        break missingId;
      }

      // Casting the root to LinearLayout requires the layout's top element to be one; otherwise a
      // ClassCastException is thrown here.
      return new DetectionDhcpErrorItemBinding((LinearLayout) rootView, dhcpOperator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
