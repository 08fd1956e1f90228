/*
 * Binds the shutdown setting screen to its confirm text view and an image view, under a
 * LinearLayout root. The inflate methods inflate the layout and pass the root to bind, which finds
 * both children in turn and throws a NullPointerException naming the first one that is missing. A
 * returned binding always holds both views.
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

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShutdownSettingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView shutdownConfirm;

  @NonNull
  public final ImageView upgradeIcon;

  /**
   * The settingShutdownConfirm parameter is stored as shutdownConfirm; upgradeIcon keeps its name.
   */
  private ShutdownSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView settingShutdownConfirm, @NonNull ImageView upgradeIcon) {
    this.root = rootView;
    this.shutdownConfirm = settingShutdownConfirm;
    this.upgradeIcon = upgradeIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShutdownSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShutdownSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation, so the returned root is the inflated
    // LinearLayout; a true attachToParent then adds it to a parent that must be non-null.
    View root = inflater.inflate(R.layout.shutdown_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShutdownSettingActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Two lookups, confirm first, then the icon; a null from either breaks out with its id kept.
    missingId: {
      id = R.id.setting_shutdown_confirm;
      TextView settingShutdownConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (settingShutdownConfirm == null) {
        break missingId;
      }

      id = R.id.upgrade_icon;
      ImageView upgradeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (upgradeIcon == null) {
        break missingId;
      }

      // Both views were found at this point; the cast needs the layout root to be a LinearLayout.
      return new ShutdownSettingActivityBinding((LinearLayout) rootView, settingShutdownConfirm,
          upgradeIcon);
    }
    // The id still holds the failed lookup, so the message names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
