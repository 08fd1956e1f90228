/*
 * Holds the single custom switcher row, a TitleDescriptionAndSwitcher with id recent_use_app, of a
 * parental control settings layout under a LinearLayout root. inflate builds the layout and
 * delegates to bind, which either builds the holder or throws naming the absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;

public final class ParentControlSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only required child. Because it is the only lookup, a failed bind always names
   * recent_use_app.
   */
  @NonNull
  public final TitleDescriptionAndSwitcher recentUseApp;

  private ParentControlSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TitleDescriptionAndSwitcher recentUseApp) {
    this.rootView = rootView;
    this.recentUseApp = recentUseApp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentControlSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentControlSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the LinearLayout root, which bind then casts.
    View root = inflater.inflate(R.layout.parent_control_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentControlSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recent_use_app;
      // The lookup result is assigned straight to the custom type. A view with this id but of
      // another class throws ClassCastException at this assignment.
      TitleDescriptionAndSwitcher recentUseApp = ViewBindings.findChildViewById(rootView, id);
      if (recentUseApp == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ParentControlSettingBinding((LinearLayout) rootView, recentUseApp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
