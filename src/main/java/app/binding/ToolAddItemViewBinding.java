/*
 * Binds the tool_add_item_view layout: a LinearLayout root holding an icon, a new-item indicator
 * and a title. The bare R imported here is the butterknife package's class and supplies the icon
 * and title IDs. The layout and new_indicator come through the fully qualified application R
 * class. The root is stored both as root and as toolAddItem.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolAddItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView newIndicator;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout toolAddItem;

  private ToolAddItemViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView newIndicator, @NonNull TextView title,
      @NonNull LinearLayout toolAddItem) {
    this.root = rootView;
    this.icon = icon;
    this.newIndicator = newIndicator;
    this.title = title;
    this.toolAddItem = toolAddItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ToolAddItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolAddItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout ID is read from the fully qualified application R, not from the imported R.
    View root = inflater.inflate(com.xiaomi.router.R.layout.tool_add_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolAddItemViewBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      // R here is the imported butterknife class, so the icon and title lookups use its IDs; a
      // layout whose views carry other values fails at these lookups.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // new_indicator is read from the application R class, unlike its neighbours.
      id = com.xiaomi.router.R.id.new_indicator;
      TextView newIndicator = ViewBindings.findChildViewById(rootView, id);
      if (newIndicator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Cast from the root with no lookup, so toolAddItem and getRoot are the same object; id is
      // unchanged, and a non-LinearLayout root throws ClassCastException.
      LinearLayout toolAddItem = (LinearLayout) rootView;

      return new ToolAddItemViewBinding((LinearLayout) rootView, icon, newIndicator, title,
          toolAddItem);
    }
    // Reached only through a break, with id naming the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
