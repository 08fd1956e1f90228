/*
 * Wraps a layout holding one text view in a typed binding. inflate builds the view tree and passes
 * it to bind, which looks up the single required text view under the root and either returns the
 * binding or throws naming the missing id.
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

public final class DetectionResultLightNoSeeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLightNoSeeBroadband;

  private DetectionResultLightNoSeeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvLightNoSeeBroadband) {
    this.rootView = rootView;
    this.tvLightNoSeeBroadband = tvLightNoSeeBroadband;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetectionResultLightNoSeeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetectionResultLightNoSeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater take layout params from parent while attaching is done by
    // hand next; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_detection_result_light_no_see, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetectionResultLightNoSeeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.tv_light_no_see_broadband;
      TextView tvLightNoSeeBroadband = ViewBindings.findChildViewById(rootView, id);
      if (tvLightNoSeeBroadband == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout, even after
      // the lookup has passed.
      return new DetectionResultLightNoSeeBinding((LinearLayout) rootView, tvLightNoSeeBroadband);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
