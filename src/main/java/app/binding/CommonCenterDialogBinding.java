/*
 * Binds a LinearLayout-rooted dialog layout to the single FrameLayout it requires, and throws with
 * that view's resource name when it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class CommonCenterDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout commonCenterDialogContent;

  private CommonCenterDialogBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout commonCenterDialogContent) {
    this.root = rootView;
    this.commonCenterDialogContent = commonCenterDialogContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommonCenterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached copy that has no parent to take layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonCenterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater. addView below attaches it only on request, and
    // in that case parent must not be null.
    View root = inflater.inflate(R.layout.common_center_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonCenterDialogBinding bind(@NonNull View rootView) {
    // The required child view is looked up; if it is missing, its ID is reported.
    int id;
    missingId: {
      // With only one lookup, the only ID this method can ever report is
      // common_center_dialog_content.
      id = R.id.common_center_dialog_content;
      FrameLayout commonCenterDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (commonCenterDialogContent == null) {
        break missingId;
      }

      // Fails with ClassCastException rather than the missing-view error if the root is not a
      // LinearLayout.
      return new CommonCenterDialogBinding((LinearLayout) rootView, commonCenterDialogContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
