/*
 * Binds the guideview_app_state layout, which exposes no child views, so the binding only carries
 * its LinearLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xiaomi.router.R;

public final class GuideviewAppStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  private GuideviewAppStateBinding(@NonNull LinearLayout rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static GuideviewAppStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideviewAppStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guideview_app_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideviewAppStateBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null rootView is rejected here
    // explicitly, with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root of guideview_app_state must be a LinearLayout or this cast throws
    // ClassCastException.
    return new GuideviewAppStateBinding((LinearLayout) rootView);
  }
}
