/*
 * Binds the tool_grid_item_view_v2 layout, rooted at a ToolGridItemView, to nine child views, and
 * exposes the root again as toolItem. bind fills the ten fields in declaration order. It resolves
 * children by id and takes toolItem from its argument, and it returns a binding only if every
 * child is found. Most ids come from the app's R class, but icon and title come from
 * butterknife.R, so the layout must use those ids.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.toolbox.view.ToolGridItemView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolGridItemViewBinding2 implements ViewBinding {
  @NonNull
  private final ToolGridItemView rootView;

  @NonNull
  public final View bottomBorder;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final TextView indicator;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final View rightBorder;

  @NonNull
  public final TextView title;

  @NonNull
  public final ToolGridItemView toolItem;

  @NonNull
  public final FrameLayout toolItemContentLayout;

  @NonNull
  public final ImageView upgradeIndicator;

  private ToolGridItemViewBinding2(@NonNull ToolGridItemView rootView,
      @NonNull View bottomBorder, @NonNull ImageView icon, @NonNull FrameLayout iconContainer,
      @NonNull TextView indicator, @NonNull ProgressBar progressbar, @NonNull View rightBorder,
      @NonNull TextView title, @NonNull ToolGridItemView toolItem,
      @NonNull FrameLayout toolItemContentLayout, @NonNull ImageView upgradeIndicator) {
    this.rootView = rootView;
    this.bottomBorder = bottomBorder;
    this.icon = icon;
    this.iconContainer = iconContainer;
    this.indicator = indicator;
    this.progressbar = progressbar;
    this.rightBorder = rightBorder;
    this.title = title;
    this.toolItem = toolItem;
    this.toolItemContentLayout = toolItemContentLayout;
    this.upgradeIndicator = upgradeIndicator;
  }

  @Override
  @NonNull
  public ToolGridItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolGridItemViewBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolGridItemViewBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent only for layout params; attachment happens below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.tool_grid_item_view_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolGridItemViewBinding2 bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bottom_border;
      // bottom_border and right_border are kept as plain View, so a view of any type with those
      // ids satisfies the lookup.
      View bottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorder == null) {
        break missingId;
      }

      // This id, like the one for title, comes from butterknife.R, so the layout's icon view must
      // carry that id.
      id = butterknife.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iconContainer;
      FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.indicator;
      TextView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.right_border;
      View rightBorder = ViewBindings.findChildViewById(rootView, id);
      if (rightBorder == null) {
        break missingId;
      }

      id = butterknife.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // toolItem is the root itself, cast because findChildViewById never matches the root. The
      // cast sits mid-sequence, so a wrong root type throws ClassCastException only after the
      // first seven children were found.
      ToolGridItemView toolItem = (ToolGridItemView) rootView;

      id = R.id.tool_item_content_layout;
      FrameLayout toolItemContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolItemContentLayout == null) {
        break missingId;
      }

      id = R.id.upgrade_indicator;
      ImageView upgradeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (upgradeIndicator == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; rootView and toolItem are the same object.
      return new ToolGridItemViewBinding2((ToolGridItemView) rootView, bottomBorder, icon,
          iconContainer, indicator, progressbar, rightBorder, title, toolItem,
          toolItemContentLayout, upgradeIndicator);
    }
    // For example, if upgrade_indicator is absent and everything before it is present, id equals
    // R.id.upgrade_indicator here and that name appears in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
