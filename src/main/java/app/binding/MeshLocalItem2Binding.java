/*
 * Binds the mesh_local_item2 layout, rooted in a RelativeLayout, to its two text views. inflate
 * creates the tree, optionally adds it to the parent, and calls bind. bind fails with a
 * NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MeshLocalItem2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView commonTitle;

  @NonNull
  public final TextView item4Tip;

  /**
   * The parameter names carry a tv prefix that the public fields drop; they map to commonTitle and
   * item4Tip in that order.
   */
  private MeshLocalItem2Binding(@NonNull RelativeLayout rootView, @NonNull TextView tvCommonTitle,
      @NonNull TextView tvItem4Tip) {
    this.root = rootView;
    this.commonTitle = tvCommonTitle;
    this.item4Tip = tvItem4Tip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static MeshLocalItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshLocalItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mesh_local_item2, parent, false);
    if (attachToParent) {
      // This runs after inflation with attach set to false, so parent must be non-null whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshLocalItem2Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.tv_common_title;
      TextView commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }

      id = R.id.tv_item_4_tip;
      TextView item4Tip = ViewBindings.findChildViewById(rootView, id);
      if (item4Tip == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root must be a RelativeLayout or the cast
      // throws.
      return new MeshLocalItem2Binding((RelativeLayout) rootView, commonTitle, item4Tip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
