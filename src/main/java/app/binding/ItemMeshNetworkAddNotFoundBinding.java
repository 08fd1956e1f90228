/*
 * Holds the four required views of the item_mesh_network_add_not_found layout under a LinearLayout
 * root: three TextViews (help, tip, tv_retry) and the LinearLayout main_button_group. Both inflate
 * overloads inflate the layout unattached, optionally add it to a parent, and pass the root to
 * bind. bind looks the views up in the order help, main_button_group, tip, tv_retry and throws on
 * the first one that is absent.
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

public final class ItemMeshNetworkAddNotFoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView help;

  @NonNull
  public final LinearLayout mainButtonGroup;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView tvRetry;

  private ItemMeshNetworkAddNotFoundBinding(@NonNull LinearLayout rootView,
      @NonNull TextView help, @NonNull LinearLayout mainButtonGroup, @NonNull TextView tip,
      @NonNull TextView tvRetry) {
    this.root = rootView;
    this.help = help;
    this.mainButtonGroup = mainButtonGroup;
    this.tip = tip;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMeshNetworkAddNotFoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeshNetworkAddNotFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false makes the inflater return the layout root, sized by the
    // parent's layout parameters, without adding it. A true attachToParent needs a non-null parent
    // for the addView below.
    View root = inflater.inflate(R.layout.item_mesh_network_add_not_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeshNetworkAddNotFoundBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.help;
      TextView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.main_button_group;
      LinearLayout mainButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (mainButtonGroup == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      // For example, if help, main_button_group and tip exist but tv_retry does not, id is
      // R.id.tv_retry at the break and the message names that id.
      id = R.id.tv_retry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      return new ItemMeshNetworkAddNotFoundBinding((LinearLayout) rootView, help, mainButtonGroup,
          tip, tvRetry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
