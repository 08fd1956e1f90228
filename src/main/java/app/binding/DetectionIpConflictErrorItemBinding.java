/*
 * Binds the detection_ip_conflict_error_item layout, a LinearLayout with four TextViews: a
 * model-change line, the conflicting IP, a flash line and a service phone line. Either inflate
 * overload inflates the layout and calls bind. bind finds the four TextViews by id in a fixed
 * order and builds the binding, or stops at the first missing one and throws NullPointerException
 * naming it. Field names differ from the ids; for example, changeModelText is found by
 * tv_change_model.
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

public final class DetectionIpConflictErrorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changeModelText;

  @NonNull
  public final TextView conflictIpText;

  @NonNull
  public final TextView flashOrangeText;

  @NonNull
  public final TextView orangeCustomerServiceTelText;

  private DetectionIpConflictErrorItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView changeModelText, @NonNull TextView conflictIpText,
      @NonNull TextView flashOrangeText, @NonNull TextView orangeCustomerServiceTelText) {
    this.rootView = rootView;
    this.changeModelText = changeModelText;
    this.conflictIpText = conflictIpText;
    this.flashOrangeText = flashOrangeText;
    this.orangeCustomerServiceTelText = orangeCustomerServiceTelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetectionIpConflictErrorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetectionIpConflictErrorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned because attachToRoot is false; the parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.detection_ip_conflict_error_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetectionIpConflictErrorItemBinding bind(@NonNull View rootView) {
    // The first required child view that is missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.tv_change_model;
      // Each lookup's result is cast to TextView at the assignment, so a view of another class
      // under this id throws ClassCastException instead of breaking out.
      TextView changeModelText = ViewBindings.findChildViewById(rootView, id);
      if (changeModelText == null) {
        break missingId;
      }

      id = R.id.tv_conflict_ip;
      TextView conflictIpText = ViewBindings.findChildViewById(rootView, id);
      if (conflictIpText == null) {
        break missingId;
      }

      id = R.id.tv_flash_orange;
      TextView flashOrangeText = ViewBindings.findChildViewById(rootView, id);
      if (flashOrangeText == null) {
        break missingId;
      }

      id = R.id.tv_orange_customer_service_tel;
      TextView orangeCustomerServiceTelText = ViewBindings.findChildViewById(rootView, id);
      if (orangeCustomerServiceTelText == null) {
        break missingId;
      }

      // Only reached when all four TextViews were found; the LinearLayout cast fails if the root
      // is of any other type.
      return new DetectionIpConflictErrorItemBinding((LinearLayout) rootView, changeModelText,
          conflictIpText, flashOrangeText, orangeCustomerServiceTelText);
    }
    // Example: with tv_change_model and tv_conflict_ip present but tv_flash_orange absent, id
    // holds R.id.tv_flash_orange and the last lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
