/*
 * Binds a one-row layout, a LinearLayout holding the single TextView tv_ip_check_operator. inflate
 * builds detection_ip_check_error_item and calls bind, which throws if that view is absent.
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

public final class DetectionIpCheckErrorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView tvIpCheckOperator;

  private DetectionIpCheckErrorItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvIpCheckOperator) {
    this.root = rootView;
    this.tvIpCheckOperator = tvIpCheckOperator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DetectionIpCheckErrorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetectionIpCheckErrorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only lends layout params; addView below attaches, and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.detection_ip_check_error_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetectionIpCheckErrorItemBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the break can only fire for tv_ip_check_operator, so the message at the end
    // names that id.
    missingId: {
      id = R.id.tv_ip_check_operator;
      TextView tvIpCheckOperator = ViewBindings.findChildViewById(rootView, id);
      if (tvIpCheckOperator == null) {
        break missingId;
      }

      // The root cast runs after the lookup, so a root that is not a LinearLayout fails here with
      // ClassCastException.
      return new DetectionIpCheckErrorItemBinding((LinearLayout) rootView, tvIpCheckOperator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
