/*
 * Binds the update_assistant_item_view layout, whose UpgradeItemView root contains text views for
 * the name, update flag, status and button, plus an icon and a progress bar. inflate creates the
 * tree and passes it to bind. bind resolves six children in order and returns a binding only if
 * each one is present. The root is exposed twice, through getRoot and the upgradeItem field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.toolbox.tools.updateassistant.UpgradeItemView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UpdateAssistantItemBinding implements ViewBinding {
  @NonNull
  private final UpgradeItemView rootView;

  @NonNull
  public final TextView hasUpdate;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView routerName;

  @NonNull
  public final TextView upgradeBtn;

  @NonNull
  public final ImageView upgradeIcon;

  /**
   * This is the same instance as rootView.
   */
  @NonNull
  public final UpgradeItemView upgradeItem;

  @NonNull
  public final TextView upgradeStatus;

  private UpdateAssistantItemBinding(@NonNull UpgradeItemView rootView, @NonNull TextView hasUpdate,
      @NonNull ProgressBar progressbar, @NonNull TextView routerName, @NonNull TextView upgradeBtn,
      @NonNull ImageView upgradeIcon, @NonNull UpgradeItemView upgradeItem,
      @NonNull TextView upgradeStatus) {
    this.rootView = rootView;
    this.hasUpdate = hasUpdate;
    this.progressbar = progressbar;
    this.routerName = routerName;
    this.upgradeBtn = upgradeBtn;
    this.upgradeIcon = upgradeIcon;
    this.upgradeItem = upgradeItem;
    this.upgradeStatus = upgradeStatus;
  }

  @Override
  @NonNull
  public UpgradeItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateAssistantItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateAssistantItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; adding to it is explicit, so attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.update_assistant_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateAssistantItemBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup so the error path reports the first view not found.
    // For example, if has_update and progressbar exist but router_name does not, the message names
    // router_name and later ids are never checked.
    missingId: {
      id = R.id.has_update;
      TextView hasUpdate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hasUpdate == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.router_name;
      TextView routerName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (routerName == null) {
        break missingId;
      }

      id = R.id.upgrade_btn;
      TextView upgradeBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (upgradeBtn == null) {
        break missingId;
      }

      id = R.id.upgrade_icon;
      ImageView upgradeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (upgradeIcon == null) {
        break missingId;
      }

      // This is assigned from the root without a lookup, so id is not updated and this step cannot
      // trigger the missing-view error. The cast requires the root to be an UpgradeItemView.
      UpgradeItemView upgradeItem = (UpgradeItemView) rootView;

      id = R.id.upgrade_status;
      TextView upgradeStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (upgradeStatus == null) {
        break missingId;
      }

      return new UpdateAssistantItemBinding((UpgradeItemView) rootView, hasUpdate, progressbar,
          routerName, upgradeBtn, upgradeIcon, upgradeItem, upgradeStatus);
    }
    // This is reached only by a break from the labeled block, never after the successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
