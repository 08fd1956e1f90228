/*
 * Binds mesh_tree_item_foot, a RelativeLayout root with one TextView exposed as help. The inflate
 * overloads inflate the root detached, optionally add it to a parent, and pass it to bind. bind
 * finds the TextView by ID mesh_connet_help and throws a NullPointerException with that resource
 * name when it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MeshTreeItemFootBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * help is found under R.id.mesh_connet_help, not under an ID called help.
   */
  @NonNull
  public final TextView help;

  private MeshTreeItemFootBinding(@NonNull RelativeLayout rootView, @NonNull TextView help) {
    this.rootView = rootView;
    this.help = help;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshTreeItemFootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshTreeItemFootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the RelativeLayout itself; parent, when given, only provides
    // layout params until the optional addView.
    View root = inflater.inflate(R.layout.mesh_tree_item_foot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshTreeItemFootBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.mesh_connet_help;
      TextView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      return new MeshTreeItemFootBinding((RelativeLayout) rootView, help);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
