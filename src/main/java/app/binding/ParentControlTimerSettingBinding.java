/*
 * Inflates the parent-control timer setting screen, binding an add text view and a list view under
 * a LinearLayout root. Both inflate overloads reach bind, which finds each child once by ID and
 * throws if either is missing, so a returned binding always holds both views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ParentControlTimerSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView parentControlSettingAdd;

  @NonNull
  public final ListView parentControlSettingListView;

  private ParentControlTimerSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView parentControlSettingAdd,
      @NonNull ListView parentControlSettingListView) {
    this.rootView = rootView;
    this.parentControlSettingAdd = parentControlSettingAdd;
    this.parentControlSettingListView = parentControlSettingListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentControlTimerSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentControlTimerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root. attachToParent
    // true then adds it to parent, which must not be null.
    View root = inflater.inflate(R.layout.parent_control_timer_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentControlTimerSettingBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being sought. A failed lookup of parent_control_setting_list_view
    // therefore gives "Missing required view with ID:
    // <package>:id/parent_control_setting_list_view".
    missingId: {
      id = R.id.parent_control_setting_add;
      TextView parentControlSettingAdd = ViewBindings.findChildViewById(rootView, id);
      if (parentControlSettingAdd == null) {
        break missingId;
      }

      id = R.id.parent_control_setting_list_view;
      ListView parentControlSettingListView = ViewBindings.findChildViewById(rootView, id);
      if (parentControlSettingListView == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout.
      return new ParentControlTimerSettingBinding((LinearLayout) rootView,
          parentControlSettingAdd, parentControlSettingListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
