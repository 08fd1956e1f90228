/*
 * Holds the four child views of the client_camera_status_view layout under a LinearLayout root.
 * inflate builds the tree and hands its root to bind, which looks up each child by ID in a fixed
 * order and throws on the first one absent. A binding therefore exists only when every field can
 * be filled, which is why all four are marked non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.XmProgressBar;

public final class CameraStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cameraStatusButton;

  @NonNull
  public final XmProgressBar cameraStatusProgress;

  @NonNull
  public final TextView cameraStatusText;

  @NonNull
  public final ProgressBar cameraStatusWaiting;

  private CameraStatusBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cameraStatusButton, @NonNull XmProgressBar cameraStatusProgress,
      @NonNull TextView cameraStatusText, @NonNull ProgressBar cameraStatusWaiting) {
    this.rootView = rootView;
    this.cameraStatusButton = cameraStatusButton;
    this.cameraStatusProgress = cameraStatusProgress;
    this.cameraStatusText = cameraStatusText;
    this.cameraStatusWaiting = cameraStatusWaiting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating, so bind always gets the layout root
    // rather than the parent the inflater would return when attaching.
    View root = inflater.inflate(R.layout.client_camera_status_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraStatusBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The first missing view breaks out with id set to it; if camera_status_text is absent, button
    // and progress were found, camera_status_waiting is never checked, and the message names
    // camera_status_text.
    missingId: {
      id = R.id.camera_status_button;
      TextView cameraStatusButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraStatusButton == null) {
        break missingId;
      }

      id = R.id.camera_status_progress;
      XmProgressBar cameraStatusProgress = ViewBindings.findChildViewById(rootView, id);
      if (cameraStatusProgress == null) {
        break missingId;
      }

      id = R.id.camera_status_text;
      TextView cameraStatusText = ViewBindings.findChildViewById(rootView, id);
      if (cameraStatusText == null) {
        break missingId;
      }

      id = R.id.camera_status_waiting;
      ProgressBar cameraStatusWaiting = ViewBindings.findChildViewById(rootView, id);
      if (cameraStatusWaiting == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all lookups
      // passed.
      return new CameraStatusBinding((LinearLayout) rootView, cameraStatusButton,
          cameraStatusProgress, cameraStatusText, cameraStatusWaiting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
