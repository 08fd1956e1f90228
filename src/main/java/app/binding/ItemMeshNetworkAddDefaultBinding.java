/*
 * Inflates or wraps the item_mesh_network_add_default layout and holds its LinearLayout root, a
 * RelativeLayout and a TextView. The inflate overloads create the tree and delegate to bind. bind
 * finds both children by ID and either builds the binding or throws NullPointerException naming
 * the child it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemMeshNetworkAddDefaultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as RelativeLayout, so bind's cast fails with ClassCastException if the layout uses
   * another container under main_button_group.
   */
  @NonNull
  public final RelativeLayout mainButtonGroup;

  @NonNull
  public final TextView tvStartSearch;

  private ItemMeshNetworkAddDefaultBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout mainButtonGroup, @NonNull TextView tvStartSearch) {
    this.rootView = rootView;
    this.mainButtonGroup = mainButtonGroup;
    this.tvStartSearch = tvStartSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeshNetworkAddDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeshNetworkAddDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; the attach step below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_mesh_network_add_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeshNetworkAddDefaultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in declaration order. If main_button_group is missing, tv_start_search is not
      // searched and the message names main_button_group.
      id = R.id.main_button_group;
      RelativeLayout mainButtonGroup = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainButtonGroup == null) {
        break missingId;
      }

      id = R.id.tv_start_search;
      TextView tvStartSearch = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStartSearch == null) {
        break missingId;
      }

      // Both children are known to be non-null here. The root is cast to LinearLayout, which is
      // the type getRoot declares.
      return new ItemMeshNetworkAddDefaultBinding((LinearLayout) rootView, mainButtonGroup,
          tvStartSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
