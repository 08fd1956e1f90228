/*
 * Wraps the tool_storage_statistics_single_line layout, whose root is a RelativeLayout holding two
 * TextViews and an ImageView. inflate inflates the layout and passes it to bind. bind resolves the
 * three children and builds the binding only if every one is found; otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for R.layout.tool_storage_statistics_single_line
 */
public final class ToolStorageStatisticsSingleLineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ImageView colorIndex;

  @NonNull
  public final TextView size;

  private ToolStorageStatisticsSingleLineBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView caption, @NonNull ImageView colorIndex, @NonNull TextView size) {
    this.root = rootView;
    this.caption = caption;
    this.colorIndex = colorIndex;
    this.size = size;
  }

  /**
   * Returns the root typed as RelativeLayout, which narrows the View return type of
   * ViewBinding.getRoot, so callers need no cast to use RelativeLayout methods.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ToolStorageStatisticsSingleLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolStorageStatisticsSingleLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for the root's layout params, and the inflater never attaches.
    // A true attachToParent then adds the view exactly once below and needs a non-null parent.
    View root = inflater.inflate(R.layout.tool_storage_statistics_single_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolStorageStatisticsSingleLineBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name
    int id;
    // The order is caption, then color_index, then size. The first one absent leaves its ID in id
    // and skips the remaining lookups.
    missingId: {
      id = R.id.caption;
      TextView caption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.color_index;
      ImageView colorIndex = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (colorIndex == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      // The cast requires the bound view to be this layout's RelativeLayout root, not one of its
      // children.
      return new ToolStorageStatisticsSingleLineBinding((RelativeLayout) rootView, caption,
          colorIndex, size);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
