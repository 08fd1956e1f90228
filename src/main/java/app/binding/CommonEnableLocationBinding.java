/*
 * Binds the common_enable_location_view layout, a LinearLayout root with one required CheckBox, by
 * inflating it and then looking up that checkbox, failing with a NullPointerException that names
 * the ID if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommonEnableLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child reference this binding exposes; the root is reached through getRoot.
   */
  @NonNull
  public final CheckBox commonEnableLocationCheckbox;

  private CommonEnableLocationBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox commonEnableLocationCheckbox) {
    this.rootView = rootView;
    this.commonEnableLocationCheckbox = commonEnableLocationCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonEnableLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonEnableLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false even when a parent is given, so the explicit addView below
    // is the only place the root gets attached, and only when asked.
    View root = inflater.inflate(R.layout.common_enable_location_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonEnableLocationBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the labeled block exits either by returning the binding or by breaking
    // to the error code with id set to the checkbox ID.
    missingId: {
      id = R.id.common_enable_location_checkbox;
      CheckBox commonEnableLocationCheckbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (commonEnableLocationCheckbox == null) {
        break missingId;
      }

      return new CommonEnableLocationBinding((LinearLayout) rootView, commonEnableLocationCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
