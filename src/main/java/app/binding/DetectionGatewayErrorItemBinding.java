/*
 * Binds a list item layout with three text views, for a gateway tip, a go-to-config-gateway action
 * and an operator, under a LinearLayout root. inflate creates the tree and calls bind. bind finds
 * each text view by ID and returns the binding, or throws a NullPointerException naming the first
 * missing ID. The binding holds no state beyond these final view references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetectionGatewayErrorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGatewayTip;

  @NonNull
  public final TextView tvGotoConfigGateway;

  @NonNull
  public final TextView tvOperator;

  private DetectionGatewayErrorItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvGatewayTip, @NonNull TextView tvGotoConfigGateway,
      @NonNull TextView tvOperator) {
    this.rootView = rootView;
    this.tvGatewayTip = tvGatewayTip;
    this.tvGotoConfigGateway = tvGotoConfigGateway;
    this.tvOperator = tvOperator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetectionGatewayErrorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no parent-derived layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetectionGatewayErrorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the item's own root. parent, when
    // given, only shapes its layout params.
    View root = inflater.inflate(R.layout.detection_gateway_error_item, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetectionGatewayErrorItemBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its ID.
    int id;
    // Each failed lookup breaks out with id set to that view's ID. Only when all three resolve
    // does control reach the return inside the block.
    missingId: {
      id = R.id.tv_gateway_tip;
      TextView tvGatewayTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGatewayTip == null) {
        break missingId;
      }

      id = R.id.tv_goto_config_gateway;
      TextView tvGotoConfigGateway = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGotoConfigGateway == null) {
        break missingId;
      }

      id = R.id.tv_operator;
      TextView tvOperator = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOperator == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new DetectionGatewayErrorItemBinding((LinearLayout) rootView, tvGatewayTip,
          tvGotoConfigGateway, tvOperator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
