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

/**
 * A view binding class for the layout {@code mesh_local_item1.xml}.
 * <p/>
 * The view binding class contains the necessary information to create view hierarchies for a
 * layout, and inflating returns the root of the layout. Additionally, a path is provided for each
 * view with an ID in the layout hierarchy. For example, if the layout has an {@code TextView} with
 * the id {@code title}, you can access it like this: {@code binding.title}.
 */
public final class MeshLocalItem1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView commonTitle;

  /**
   * Comes from tv_item_4_tip: the tv_ prefix is dropped and the digit is kept in the camel-case
   * name.
   */
  @NonNull
  public final TextView item4Tip;

  private MeshLocalItem1Binding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvCommonTitle, @NonNull TextView tvItem4Tip) {
    this.rootView = rootView;
    this.commonTitle = tvCommonTitle;
    this.item4Tip = tvItem4Tip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshLocalItem1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshLocalItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is the item root. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.mesh_local_item1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshLocalItem1Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup. If both views are missing, tv_common_title is the one
    // reported.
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

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new MeshLocalItem1Binding((RelativeLayout) rootView, tvCommonTitle, tvItem4Tip);
    }
    // Converts the missing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
