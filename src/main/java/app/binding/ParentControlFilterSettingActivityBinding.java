/*
 * Binds a parental-control filter settings screen to three views: an add button, an empty-state
 * text and a list. The inflate methods inflate the layout and defer to bind, which looks up each
 * child by id and builds the binding once all three are found. A missing child ends bind with a
 * NullPointerException naming that id. The root must be a LinearLayout for the final cast to
 * succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ParentControlFilterSettingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView addButton;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ListView listView;

  /**
   * The long id-derived parameter names map to the short public fields addButton, emptyText and
   * listView.
   */
  private ParentControlFilterSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView parentControlFilterSettingAdd, @NonNull TextView parentControlFilterSettingEmpty,
      @NonNull ListView parentControlFilterSettingListView) {
    this.root = rootView;
    this.addButton = parentControlFilterSettingAdd;
    this.emptyText = parentControlFilterSettingEmpty;
    this.listView = parentControlFilterSettingListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ParentControlFilterSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentControlFilterSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false here and done by hand below, so bind always receives the inflated
    // LinearLayout and not the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.parent_control_filter_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentControlFilterSettingActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Three lookups in a fixed order; the first null breaks out with its id kept for the error
    // below.
    missingId: {
      id = R.id.parent_control_filter_setting_add;
      TextView parentControlFilterSettingAdd = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (parentControlFilterSettingAdd == null) {
        break missingId;
      }

      id = R.id.parent_control_filter_setting_empty;
      TextView parentControlFilterSettingEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (parentControlFilterSettingEmpty == null) {
        break missingId;
      }

      // Cast to ListView, so the view with this id in the layout must be a ListView or a subclass
      // of it, or the cast throws.
      id = R.id.parent_control_filter_setting_list_view;
      ListView parentControlFilterSettingListView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (parentControlFilterSettingListView == null) {
        break missingId;
      }

      // All three views are non-null at this point, which makes the @NonNull fields hold.
      return new ParentControlFilterSettingActivityBinding((LinearLayout) rootView,
          parentControlFilterSettingAdd, parentControlFilterSettingEmpty,
          parentControlFilterSettingListView);
    }
    // Example: a layout without the empty-text id leaves id at
    // parent_control_filter_setting_empty, and its resource name becomes part of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
