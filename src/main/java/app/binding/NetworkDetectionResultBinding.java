/*
 * Binds the activity_net_work_detection_result layout, exposing a scroll view, a button group and
 * a retry text under a LinearLayout root. inflate builds the tree and passes the root to bind,
 * which resolves each child by ID in a fixed order and refuses to build the holder if any is
 * absent. The fields are final and set once, so the holder always mirrors the tree it was bound
 * from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class NetworkDetectionResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under ID error_status; declared as a ScrollView, so a different view class there fails
   * the lookup's cast.
   */
  @NonNull
  public final ScrollView errorStatus;

  @NonNull
  public final LinearLayout mainButtonGroup;

  @NonNull
  public final TextView retryText;

  private NetworkDetectionResultBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView errorStatus, @NonNull LinearLayout mainButtonGroup,
      @NonNull TextView retryText) {
    this.rootView = rootView;
    this.errorStatus = errorStatus;
    this.mainButtonGroup = mainButtonGroup;
    this.retryText = retryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkDetectionResultBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkDetectionResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the inflater's result the layout root; the manual addView below
    // applies attachToParent.
    View root = inflater.inflate(R.layout.activity_net_work_detection_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkDetectionResultBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The first null exits with id naming that view; if main_button_group is missing, error_status
    // was found, tv_retry is never checked, and the message names main_button_group.
    missingId: {
      id = R.id.error_status;
      ScrollView errorStatus = ViewBindings.findChildViewById(rootView, id);
      if (errorStatus == null) {
        break missingId;
      }

      id = R.id.main_button_group;
      LinearLayout mainButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (mainButtonGroup == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView retryText = ViewBindings.findChildViewById(rootView, id);
      if (retryText == null) {
        break missingId;
      }

      // All three lookups have succeeded here; a root that is not a LinearLayout throws
      // ClassCastException.
      return new NetworkDetectionResultBinding((LinearLayout) rootView, errorStatus,
          mainButtonGroup, retryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
