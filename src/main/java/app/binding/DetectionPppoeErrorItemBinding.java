/*
 * Binds the PPPoE account error item layout to its error-code and operator TextViews. Its
 * pppoe_item child is bound through DetectionBroadbandInfoItemBinding and held as a nested binding
 * next to those two views. bind resolves the children in order and throws a NullPointerException
 * naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DetectionPppoeErrorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The nested binding is built from the view found under pppoe_item.
   */
  @NonNull
  public final DetectionBroadbandInfoItemBinding pppoeItem;

  @NonNull
  public final TextView tvErrorCode;

  @NonNull
  public final TextView tvOperator;

  private DetectionPppoeErrorItemBinding(@NonNull LinearLayout rootView,
      @NonNull DetectionBroadbandInfoItemBinding pppoeItem, @NonNull TextView tvErrorCode,
      @NonNull TextView tvOperator) {
    this.rootView = rootView;
    this.pppoeItem = pppoeItem;
    this.tvErrorCode = tvErrorCode;
    this.tvOperator = tvOperator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetectionPppoeErrorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetectionPppoeErrorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. The addView below attaches when asked, so parent must
    // be non-null in that case.
    View root = inflater.inflate(R.layout.detection_pppoe_account_exception_error_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetectionPppoeErrorItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.pppoe_item;
      // This child is found as a plain View because it is immediately re-bound by its own binding
      // class below.
      View pppoeItem = ViewBindings.findChildViewById(rootView, id);
      if (pppoeItem == null) {
        break missingId;
      }
      // The nested bind runs before tv_error_code and tv_operator are checked. Any exception it
      // throws leaves this method before those lookups happen.
      DetectionBroadbandInfoItemBinding binding_pppoeItem = DetectionBroadbandInfoItemBinding.bind(pppoeItem);

      id = R.id.tv_error_code;
      TextView tvErrorCode = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorCode == null) {
        break missingId;
      }

      // If tv_error_code is present but tv_operator is not, id is R.id.tv_operator at the break
      // and the message names tv_operator.
      id = R.id.tv_operator;
      TextView tvOperator = ViewBindings.findChildViewById(rootView, id);
      if (tvOperator == null) {
        break missingId;
      }

      return new DetectionPppoeErrorItemBinding((LinearLayout) rootView, binding_pppoeItem,
          tvErrorCode, tvOperator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
