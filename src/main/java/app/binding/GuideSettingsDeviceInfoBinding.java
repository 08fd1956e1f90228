/*
 * Inflates or wraps the device-info guide layout and exposes its one image view as a typed field
 * next to the ConstraintLayout root. Both inflate overloads end in bind, which looks the image up
 * by id. If the image is absent, bind throws a NullPointerException naming the id, so a binding
 * that is returned never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuideSettingsDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgGuidePage;

  private GuideSettingsDeviceInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgGuidePage) {
    this.rootView = rootView;
    this.imgGuidePage = imgGuidePage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideSettingsDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideSettingsDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent set to false, so the parent only supplies layout
    // parameters, and the root is added by hand when asked. A caller passing true must also pass a
    // non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_guide_settings_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideSettingsDeviceInfoBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so breaking out of this labelled block lets the code
    // below it name exactly which view was not found.
    missingId: {
      id = R.id.imgGuidePage;
      ImageView imgGuidePage = ViewBindings.findChildViewById(rootView, id);
      if (imgGuidePage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the bound view is not a
      // ConstraintLayout.
      return new GuideSettingsDeviceInfoBinding((ConstraintLayout) rootView, imgGuidePage);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
