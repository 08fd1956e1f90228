/*
 * Binds the item_mesh_network_extending layout, whose ConstraintLayout root contains a
 * LinearLayout, a TextView, a RecyclerView and an ImageView. bind looks them up under the IDs
 * buttom, hard_ware, mesh_init_list and model_icon and passes them to the private constructor. The
 * constructor stores them under the field names bottom, hardware, meshList and icon. Both inflate
 * overloads end in bind, so a layout missing any of the four IDs yields a NullPointerException
 * naming the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemMeshNetworkExtendingBinding implements ViewBinding {

  @NonNull private final ConstraintLayout rootView;

  /**
   * Field names differ from the layout IDs: bottom holds R.id.buttom, hardware R.id.hard_ware,
   * meshList R.id.mesh_init_list and icon R.id.model_icon. The constructor maps parameters to
   * fields by position.
   */
  @NonNull public final LinearLayout bottom;

  @NonNull public final TextView hardware;

  @NonNull public final RecyclerView meshList;

  @NonNull public final ImageView icon;

  private ItemMeshNetworkExtendingBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttom,
      @NonNull TextView hardWare,
      @NonNull RecyclerView meshInitList,
      @NonNull ImageView modelIcon) {
    this.rootView = rootView;
    this.bottom = buttom;
    this.hardware = hardWare;
    this.meshList = meshInitList;
    this.icon = modelIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeshNetworkExtendingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeshNetworkExtendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the ConstraintLayout root, then adds it
    // to parent when asked; attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.item_mesh_network_extending, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeshNetworkExtendingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.buttom;
      LinearLayout buttom = ViewBindings.findChildViewById(rootView, id);
      if (buttom == null) {
        break missingId;
      }

      id = R.id.hard_ware;
      TextView hardWare = ViewBindings.findChildViewById(rootView, id);
      if (hardWare == null) {
        break missingId;
      }

      id = R.id.mesh_init_list;
      // The lookup is typed by the assigned variable, so a view with ID mesh_init_list that is not
      // a RecyclerView throws ClassCastException rather than reaching the missing-view report.
      RecyclerView meshInitList = ViewBindings.findChildViewById(rootView, id);
      if (meshInitList == null) {
        break missingId;
      }

      id = R.id.model_icon;
      ImageView modelIcon = ViewBindings.findChildViewById(rootView, id);
      if (modelIcon == null) {
        break missingId;
      }

      return new ItemMeshNetworkExtendingBinding((ConstraintLayout) rootView, buttom, hardWare,
          meshInitList, modelIcon);
    }
    // id still holds the ID whose lookup failed; for example, with buttom and hard_ware found but
    // mesh_init_list absent, the message names mesh_init_list and model_icon is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
