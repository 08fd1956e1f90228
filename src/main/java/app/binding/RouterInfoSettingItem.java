/*
 * Binds a settings row, laid out as a LinearLayout, with an icon, a name and a description; bind
 * resolves the three children and the constructor stores them in public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class RouterInfoSettingItem implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  /**
   * The parameter des is stored in the field description; bind passes the view found under
   * R.id.des here.
   */
  private RouterInfoSettingItem(@NonNull LinearLayout rootView, @NonNull TextView des,
      @NonNull ImageView icon, @NonNull TextView name) {
    this.root = rootView;
    this.description = des;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RouterInfoSettingItem inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouterInfoSettingItem inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.router_info_setting_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouterInfoSettingItem bind(@NonNull View rootView) {
    // Stops at the first missing child view so that its id can be reported.
    int id;
    missingId: {
      // Lookups run in the order des, icon, name, so when several are absent the exception names
      // the earliest one.
      id = R.id.des;
      TextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      // This id comes from butterknife's R class rather than the app's, so the lookup succeeds
      // only when the layout's icon view carries that same id value.
      id = butterknife.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Requires a LinearLayout root; another root type throws ClassCastException.
      return new RouterInfoSettingItem((LinearLayout) rootView, des, icon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
