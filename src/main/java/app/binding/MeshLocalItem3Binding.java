/*
 * Binds a small item layout with a RelativeLayout root and two text views, a title and a tip.
 * inflate inflates the layout and calls bind. bind finds both children by id, checking
 * tv_common_title before tv_item_4_tip, and throws NullPointerException naming the first one
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class MeshLocalItem3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvCommonTitle;

  @NonNull
  public final TextView tvItem4Tip;

  private MeshLocalItem3Binding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvCommonTitle, @NonNull TextView tvItem4Tip) {
    this.rootView = rootView;
    this.tvCommonTitle = tvCommonTitle;
    this.tvItem4Tip = tvItem4Tip;
  }

  /**
   * Returns RelativeLayout rather than View, so callers can use layout-specific methods without
   * casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshLocalItem3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshLocalItem3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, and attaches through addView only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.mesh_local_item3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshLocalItem3Binding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.tv_common_title;
      TextView tvCommonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonTitle == null) {
        break missingId;
      }

      id = R.id.tv_item_4_tip;
      TextView tvItem4Tip = ViewBindings.findChildViewById(rootView, id);
      if (tvItem4Tip == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new MeshLocalItem3Binding((RelativeLayout) rootView, tvCommonTitle, tvItem4Tip);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
