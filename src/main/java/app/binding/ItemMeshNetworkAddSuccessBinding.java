/*
 * Holds the views of a layout with a LinearLayout root: two TextViews used as buttons, a
 * LinearLayout group and three more TextViews. inflate creates the layout, optionally attaches it
 * to a parent, and then calls bind, which finds each view by ID in field order. Any missing view
 * makes bind throw a NullPointerException carrying that view's resource name, so a binding that is
 * returned always has all six views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class ItemMeshNetworkAddSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView btnAdd;

  @NonNull
  public final TextView btnFinish;

  @NonNull
  public final LinearLayout mainButtonGroup;

  @NonNull
  public final TextView meshBsdTip;

  @NonNull
  public final TextView meshBsdType;

  @NonNull
  public final TextView meshWifiInfo;

  private ItemMeshNetworkAddSuccessBinding(@NonNull LinearLayout root, @NonNull TextView btnAdd,
      @NonNull TextView btnFinish, @NonNull LinearLayout mainButtonGroup,
      @NonNull TextView meshBsdTip, @NonNull TextView meshBsdType, @NonNull TextView meshWifiInfo) {
    this.root = root;
    this.btnAdd = btnAdd;
    this.btnFinish = btnFinish;
    this.mainButtonGroup = mainButtonGroup;
    this.meshBsdTip = meshBsdTip;
    this.meshBsdType = meshBsdType;
    this.meshWifiInfo = meshWifiInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMeshNetworkAddSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // This shortcut uses no parent and does no attaching. The root's layout params are left to
    // whoever adds it to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeshNetworkAddSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent still shapes the
    // layout params. Attaching is done below and requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_mesh_network_add_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeshNetworkAddSuccessBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with id holding that view's ID.
    int id;
    // Example: if btn_add exists but btn_finish does not, the second check breaks out with id set
    // to R.id.btn_finish, and the remaining four lookups are skipped.
    missingId: {
      id = R.id.btn_add;
      TextView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_finish;
      TextView btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.main_button_group;
      LinearLayout mainButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (mainButtonGroup == null) {
        break missingId;
      }

      id = R.id.mesh_bsd_tip;
      TextView meshBsdTip = ViewBindings.findChildViewById(rootView, id);
      if (meshBsdTip == null) {
        break missingId;
      }

      id = R.id.mesh_bsd_type;
      TextView meshBsdType = ViewBindings.findChildViewById(rootView, id);
      if (meshBsdType == null) {
        break missingId;
      }

      id = R.id.mesh_wifi_info;
      TextView meshWifiInfo = ViewBindings.findChildViewById(rootView, id);
      if (meshWifiInfo == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast throws if rootView is not a
      // LinearLayout.
      return new ItemMeshNetworkAddSuccessBinding((LinearLayout) rootView, btnAdd, btnFinish,
          mainButtonGroup, meshBsdTip, meshBsdType, meshWifiInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
