/*
 * Binds one permission setting row: title, description and permission state text views, a more
 * icon and a divider, all under a RelativeLayout root. bind looks up the five children in order
 * and throws with the resource name of the first absent one. inflate creates the root first and
 * then defers to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PermissionSettingItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView iconMore;

  @NonNull
  public final TextView permissionState;

  /**
   * Typed as a plain View, so any view class carrying setting_item_divider satisfies the lookup.
   */
  @NonNull
  public final View settingItemDivider;

  @NonNull
  public final TextView title;

  private PermissionSettingItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView description, @NonNull ImageView iconMore,
      @NonNull TextView permissionState, @NonNull View settingItemDivider,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.iconMore = iconMore;
    this.permissionState = permissionState;
    this.settingItemDivider = settingItemDivider;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with parent used only for layout params. addView attaches it afterward
    // when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_view_permission_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionSettingItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id names the lookup in progress. If permission_state is missing, description and icon_more
    // are found, the divider and title are never looked up, and the message names
    // permission_state.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon_more;
      ImageView iconMore = ViewBindings.findChildViewById(rootView, id);
      if (iconMore == null) {
        break missingId;
      }

      id = R.id.permission_state;
      TextView permissionState = ViewBindings.findChildViewById(rootView, id);
      if (permissionState == null) {
        break missingId;
      }

      id = R.id.setting_item_divider;
      View settingItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (settingItemDivider == null) {
        break missingId;
      }

      // The title id is read from butterknife.R, not from the app's R class, so the view in the
      // layout must carry the id value that class holds.
      id = butterknife.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A RelativeLayout root is required by this cast. Reaching this line means all five lookups
      // found their views.
      return new PermissionSettingItemBinding((RelativeLayout) rootView, description, iconMore,
          permissionState, settingItemDivider, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
