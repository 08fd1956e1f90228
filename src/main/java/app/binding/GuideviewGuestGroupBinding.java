/*
 * Wraps the guest group guide layout, whose whole tree is a single ImageView, so binding looks up
 * no child IDs and only checks and casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xiaomi.router.R;

public final class GuideviewGuestGroupBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private GuideviewGuestGroupBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideviewGuestGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideviewGuestGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guideview_guest_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With no child ID to report, a null root raises a NullPointerException with the message
   * rootView; a root that is not an ImageView raises ClassCastException at the cast.
   */
  @NonNull
  public static GuideviewGuestGroupBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new GuideviewGuestGroupBinding((ImageView) rootView);
  }
}
